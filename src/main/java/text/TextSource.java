package text;

/*
 * TextSource interface provides source of characters
 */
public interface TextSource {

    /**
     * Lets callers check an index before calling charAt or substring.
     */
    boolean isIndexValid(int index);

    /**
     * Get character at given index.
     * @param index position of the character
     * @return character at the index
     */
    char charAt(int index);

    /**
     * Get substring between start and end
     * @param start start position of substring
     * @param end end position of substring
     * @return string between start and end
     */
    String substring(int start, int end);
}
