/*
 * Indexes emojis two ways: by code string for lookup, and in a trie by code points for matching
 * text. add feeds both. A repeated code replaces the earlier entry in the code map, while the trie
 * keeps each entry under its own code points.
 */
package com.evralin.emoticonskeyboard;

import java.util.Hashtable;

public class EmojiRegistry {
    private Hashtable emojisByCode = null;
    private EmojiTrieNode trie = null;

    public EmojiRegistry() {
        this.emojisByCode = new Hashtable();
        this.trie = new EmojiTrieNode(this);
    }

    public void add(EmojiEntry em) {
        this.emojisByCode.put(em.code, em);
        this.trie.add(em);
    }

    public EmojiEntry getByCode(String code) {
        return (EmojiEntry) this.emojisByCode.get(code);
    }

    public EmojiEntry findByCodePoints(Integer[] codePoints, int startingIndex) {
        return this.trie.find(codePoints, startingIndex);
    }
}
