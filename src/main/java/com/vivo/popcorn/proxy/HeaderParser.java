/*
 * Character-class tables and small scanners that read header values from a Reader one character at
 * a time. Each scanner skips leading whitespace, then uses mark and reset so the character ending
 * a run is pushed back and stays unread for the next call; the Reader must therefore support mark.
 * Lookups index 128-entry tables, so any code above 127, or -1 at end of stream, counts as not
 * matching.
 */
package com.vivo.popcorn.proxy;

import java.io.IOException;
import java.io.Reader;

public class HeaderParser {
    private static final boolean[] controlChars = new boolean[128];
    private static final boolean[] separators = new boolean[128];
    private static final boolean[] tokenChars = new boolean[128];
    private static final boolean[] hexDigits = new boolean[128];
    private static final boolean[] httpPrefixChars = new boolean[128];
    private static final boolean[] letters = new boolean[128];
    private static final boolean[] digits = new boolean[128];
    private static final boolean[] unreserved = new boolean[128];
    private static final boolean[] subDelims = new boolean[128];
    private static final boolean[] pchar = new boolean[128];
    private static final boolean[] unsafeChars = new boolean[128];

    /**
     * Outcome of expectLiteral; EOF only when the stream ends before the first literal character.
     */
    enum MatchResult {
        FOUND,
        NOT_FOUND,
        EOF
    }

    static {
        // The tables are filled in one pass, and tokenChars, unreserved and pchar read tables set
        // earlier in the same iteration, so the order of these checks matters.
        for (int ch = 0; ch < 128; ch++) {
            if (ch < 32 || ch == 127) {
                controlChars[ch] = true;
            }
            if (ch == 40 || ch == 41 || ch == 60 || ch == 62 || ch == 64 || ch == 44 || ch == 59 || ch == 58 || ch == 92 || ch == 34 || ch == 47 || ch == 91 || ch == 93 || ch == 63 || ch == 61 || ch == 123 || ch == 125 || ch == 32 || ch == 9) {
                separators[ch] = true;
            }
            // A token character is any code that is neither a control character nor a separator.
            if (!controlChars[ch] && !separators[ch] && ch < 128) {
                tokenChars[ch] = true;
            }
            if ((ch >= 48 && ch <= 57) || ((ch >= 97 && ch <= 102) || (ch >= 65 && ch <= 70))) {
                hexDigits[ch] = true;
            }
            if (ch == 72 || ch == 84 || ch == 80 || ch == 47 || ch == 46 || (ch >= 48 && ch <= 57)) {
                httpPrefixChars[ch] = true;
            }
            if (ch >= 48 && ch <= 57) {
                digits[ch] = true;
            }
            if ((ch >= 97 && ch <= 122) || (ch >= 65 && ch <= 90)) {
                letters[ch] = true;
            }
            if (letters[ch] || digits[ch] || ch == 45 || ch == 46 || ch == 95 || ch == 126) {
                unreserved[ch] = true;
            }
            if (ch == 33 || ch == 36 || ch == 38 || ch == 39 || ch == 40 || ch == 41 || ch == 42 || ch == 43 || ch == 44 || ch == 59 || ch == 61) {
                subDelims[ch] = true;
            }
            if (unreserved[ch] || ch == 37 || subDelims[ch] || ch == 58) {
                pchar[ch] = true;
            }
            if (ch == 34 || ch == 60 || ch == 62 || ch == 91 || ch == 92 || ch == 93 || ch == 94 || ch == 96 || ch == 123 || ch == 124 || ch == 125) {
                unsafeChars[ch] = true;
            }
        }
    }

    // Reads a run of decimal digits after leading whitespace.
    static String readToken(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        skipWhitespace(in);
        // Marking before every read means reset rewinds exactly the first non-digit, or nothing at
        // end of stream.
        in.mark(1);
        for (int c = in.read(); c != -1 && isDigit(c); c = in.read()) {
            sb.append((char) c);
            in.mark(1);
        }
        in.reset();
        return sb.toString();
    }

    /**
     * -1 signals that no digits were present; a run too long for a long makes Long.parseLong throw
     * NumberFormatException.
     */
    static long readLong(Reader in) throws IOException {
        String str = readToken(in);
        if (str.length() == 0) {
            return -1L;
        }
        return Long.parseLong(str);
    }

    static String readTokenValue(Reader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        skipWhitespace(in);
        in.mark(1);
        int c;
        for (c = in.read(); c != -1 && isTokenChar(c); c = in.read()) {
            sb.append((char) c);
            in.mark(1);
        }
        in.reset();
        // Returns null when a non-token character comes next, and an empty string only at end of
        // stream. For abc followed by a non-token character the result is abc, and that character
        // remains unread.
        if (c != -1 && sb.length() == 0) {
            return null;
        }
        return sb.toString();
    }

    /**
     * Returns the next non-whitespace character without consuming it, or -1 at end of stream.
     */
    static int skipWhitespace(Reader in) throws IOException {
        in.mark(1);
        int c = in.read();
        while (c == 32 || c == 9 || c == 10 || c == 13) {
            in.mark(1);
            c = in.read();
        }
        in.reset();
        return c;
    }

    public static boolean isTokenChar(int c) {
        // Codes outside 0 to 127, such as -1 for end of stream, fall outside the array and are
        // reported as not a token character.
        try {
            return tokenChars[c];
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    public static boolean isDigit(int c) {
        try {
            return digits[c];
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * Marks L characters ahead, so on a mismatch reset returns to just after the skipped
     * whitespace. On success exactly L characters are consumed, with no extra read. If the stream
     * ends partway through, -1 is compared against a character, giving NOT_FOUND. Example: literal
     * abc against input abd reads a, b and d, fails on d and rewinds to a.
     */
    static MatchResult expectLiteral(Reader in, String literal) throws IOException {
        int L = literal.length();
        skipWhitespace(in);
        in.mark(L);
        int c = in.read();
        for (int i = 0; i < L; i++) {
            if (i == 0 && c == -1) {
                return MatchResult.EOF;
            }
            if (c != literal.charAt(i)) {
                in.reset();
                return MatchResult.NOT_FOUND;
            }
            if (i != L - 1) {
                c = in.read();
            }
        }
        return MatchResult.FOUND;
    }
}
