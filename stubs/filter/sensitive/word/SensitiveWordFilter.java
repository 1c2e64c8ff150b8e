// Stand-in for the sensitive-word filter under the name filter.sensitive.word: the same filter as
// sensitive.word.filter.SensitiveWordFilter.
package filter.sensitive.word;

public class SensitiveWordFilter extends sensitive.word.filter.SensitiveWordFilter {
    private SensitiveWordFilter() {
    }
}
