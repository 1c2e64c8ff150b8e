// Stand-in for the sensitive-word filter library (also named text.filter.sensitive and
// filter.sensitive.word): loads a word list (one word a line, UTF-8) and finds and masks those words.
package sensitive.word.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensitiveWordFilter {
    /** Word tree: each node maps the next character to its child; an end node marks a whole word. */
    private static final class Node {
        final Map<Character, Node> children = new HashMap<>();
        boolean end;
    }

    private static volatile Node root;

    protected SensitiveWordFilter() {
    }

    /** Reads the word list from the stream (and closes it); it replaces any list loaded before. */
    public static synchronized void load(InputStream in) throws IOException {
        Node tree = new Node();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim();
                if (word.isEmpty()) {
                    continue;
                }
                Node node = tree;
                for (int i = 0; i < word.length(); i++) {
                    node = node.children.computeIfAbsent(Character.toLowerCase(word.charAt(i)), c -> new Node());
                }
                node.end = true;
            }
        }
        root = tree;
    }

    public static void init(InputStream in) throws IOException {
        load(in);
    }

    public static boolean isLoaded() {
        return root != null;
    }

    public static boolean isInitialized() {
        return isLoaded();
    }

    /** Finds the listed words in text (longest match, ignoring case) and masks each with mask. */
    public static MatchResult filter(String text, char mask) {
        Node tree = root;
        if (text == null) {
            text = "";
        }
        char[] out = text.toCharArray();
        List<String> words = new ArrayList<>();
        if (tree != null) {
            int i = 0;
            while (i < text.length()) {
                Node node = tree;
                int matchEnd = -1;
                for (int j = i; j < text.length(); j++) {
                    node = node.children.get(Character.toLowerCase(text.charAt(j)));
                    if (node == null) {
                        break;
                    }
                    if (node.end) {
                        matchEnd = j + 1;
                    }
                }
                if (matchEnd > 0) {
                    words.add(text.substring(i, matchEnd));
                    for (int k = i; k < matchEnd; k++) {
                        out[k] = mask;
                    }
                    i = matchEnd;
                } else {
                    i++;
                }
            }
        }
        return new MatchResult(new String(out), words);
    }

    public static MatchResult replace(String text, char mask) {
        return filter(text, mask);
    }

    /** The masked text and the words found (joined with ","; empty when none). */
    public static class MatchResult {
        private final String text;
        private final String words;

        MatchResult(String text, List<String> words) {
            this.text = text;
            this.words = String.join(",", words);
        }

        public String getText() {
            return text;
        }

        public String getResult() {
            return words;
        }

        public String getMatchedWords() {
            return words;
        }

        public String getSensitiveWords() {
            return words;
        }
    }
}
