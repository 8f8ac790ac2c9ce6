/*
 * Each node maps one code point to a child, and a node holds an entry when an inserted code-point
 * sequence ends there. insert walks or creates children one point at a time. find walks from a
 * start index and stops at the first node holding an entry.
 */
package com.evralin.emoticonskeyboard;

import java.util.Hashtable;
import java.util.Vector;

//Used in EmojiRegistry
//EmojiTrieNode is responsible for:
// 1. insertion of new codePoint[] to trie
// 2. finding emoji in the previously generated trie by codePoint[]

class EmojiTrieNode {
    final EmojiRegistry registry;
    private EmojiEntry emoji;
    private Hashtable children;

    EmojiTrieNode(EmojiRegistry registry) {
        this.registry = registry;
        emoji = null;
        children = null;
        children = new Hashtable();
    }

    private boolean hasEmoji() {
        return emoji != null;
    }

    private boolean hasChild(Integer index) {
        return children.containsKey(index);
    }

    private EmojiTrieNode getChild(Integer index) {
        return (EmojiTrieNode) children.get(index);
    }

    private EmojiTrieNode createChild(Integer index) {
        children.put(index, new EmojiTrieNode(registry));
        return getChild(index);
    }

    private void setEmoji(EmojiEntry data) {
        emoji = data;
    }

    private void insert(Vector codePoints, int startingIndex, EmojiEntry data) {
        // A second entry with the same points replaces the first. An empty sequence ends at the
        // root, whose entry find never returns.
        if (startingIndex == codePoints.size()) {
            setEmoji(data);
        } else {
            Integer index = (Integer) codePoints.elementAt(startingIndex);

            EmojiTrieNode child = hasChild(index) ? getChild(index) : createChild(index);
            child.insert(codePoints, startingIndex + 1, data);
        }
    }

    public void add(EmojiEntry em) {
        insert(em.codePoints, 0, em);
    }

    /**
     * Returns the shortest match: with entries for [1, 2] and [1, 2, 3], searching [1, 2, 3]
     * returns the [1, 2] entry. A missing child or reaching the end of the array gives null.
     */
    public EmojiEntry find(Integer[] codePoints, int startingIndex) {
        EmojiEntry result = null;

        if (startingIndex != codePoints.length) {
            Integer index = codePoints[startingIndex];

            if (hasChild(index)) {
                EmojiTrieNode child = getChild(index);
                if (child.hasEmoji()) {
                    result = child.emoji;
                } else {
                    result = child.find(codePoints, startingIndex + 1);
                }
            }
        }

        return result;
    }
}
