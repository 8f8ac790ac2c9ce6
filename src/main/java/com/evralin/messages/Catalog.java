/*
 * Holds two ordered lists, Tag2 nodes and Item entries, and converts them to and from a tagged
 * stream. writeTo emits every node as field 1 and then every item as field 2, so nodes and items
 * that arrive interleaved come back grouped. readFrom appends each nested message it decodes to
 * the matching list.
 */
package com.evralin.messages;

import java.util.Vector;

public class Catalog implements com.talvora.stream.Writable{

    public Catalog(){
        super();
        this.nodes = new Vector();
        this.items = new Vector();
    }

    public void addNode(com.evralin.messages.Tag2 value) {
        this.nodes.addElement(value);
    }

    public int getNodeCount() {
        return this.nodes.size();
    }

    public com.evralin.messages.Tag2 getNode(int index) {
        return (com.evralin.messages.Tag2) this.nodes.elementAt(index);
    }

    public void addItem(com.evralin.messages.Item value) {
        this.items.addElement(value);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public com.evralin.messages.Item getItem(int index) {
        return (com.evralin.messages.Item) this.items.elementAt(index);
    }

    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream out) throws java.io.IOException {
        for (int _i = 0; _i < this.getNodeCount(); _i++) {
            out.writeMessage(1, this.getNode(_i));
        }
        for (int _i = 0; _i < this.getItemCount(); _i++) {
            out.writeMessage(2, this.getItem(_i));
        }
    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream in) throws java.io.IOException {
        // Each tag is (field number << 3) | wire type; tag 0 ends the message.
        for(;;) {
            int _tag = in.readTag();
            // Each match builds a fresh object and lets readMessage fill it before adding it, so
            // no decoded message is shared between entries. A Catalog that already holds entries
            // keeps them and gains the new ones after them.
            switch (_tag) {
            case 0:
                return;
            default:
			{
                in.skipField(_tag);
                break;
            }
            // 10 is field 1 (1 << 3 | 2) and 18 is field 2 (2 << 3 | 2).
            case 10:
			{
                com.evralin.messages.Tag2 node = new com.evralin.messages.Tag2();
                in.readMessage(node);
                this.addNode(node);
                break;
            }
            case 18:
			{
                com.evralin.messages.Item item = new com.evralin.messages.Item();
                in.readMessage(item);
                this.addItem(item);
                break;
            }
            }
        }
    }

    protected java.util.Vector nodes;

    protected java.util.Vector items;
}
