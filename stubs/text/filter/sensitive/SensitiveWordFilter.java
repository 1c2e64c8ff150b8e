// Stand-in for the sensitive-word filter under the name text.filter.sensitive: the same filter as
// sensitive.word.filter.SensitiveWordFilter.
package text.filter.sensitive;

public class SensitiveWordFilter extends sensitive.word.filter.SensitiveWordFilter {
    private SensitiveWordFilter() {
    }
}
