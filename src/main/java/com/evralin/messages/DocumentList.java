/*
 * Wraps an ordered list of Document2 messages. It writes each one as a separate occurrence of
 * field 1 and reads them back by appending in stream order.
 */
package com.evralin.messages;

import java.util.Vector;

public class DocumentList implements com.talvora.stream.Writable {
    protected java.util.Vector documents = new java.util.Vector();

    public void addDocument(com.evralin.messages.Document2 document) {
        documents.addElement(document);
    }

    public int getDocumentCount() {
        return documents.size();
    }

    public com.evralin.messages.Document2 getDocument(int i) {
        return (com.evralin.messages.Document2) documents.elementAt(i);
    }

    /**
     * Returns the live vector, so changes made through it, or through a vector passed to
     * setDocuments, alter what writeTo emits. getDocument casts each element to Document2.
     */
    public java.util.Vector getDocuments() {
        return documents;
    }

    public DocumentList() {
        super();
    }

    public void setDocuments(Vector documents)
    {
        this.documents = documents;
    }
    
    @Override
    public final void writeTo(com.talvora.stream.CodedOutputStream output) throws java.io.IOException {
        
        for (int i = 0;i < getDocumentCount();i++) {
            output.writeMessage(1, getDocument(i));
        }

    }

    @Override
    public final void readFrom(com.talvora.stream.CodedInputStream input) throws java.io.IOException {
        for (;;) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return;
                case 10:
                    com.evralin.messages.Document2 document = new com.evralin.messages.Document2();
                    input.readMessage(document);
                    // Appends to any documents already present, so reading twice into the same
                    // list accumulates both streams.
                    addDocument(document);
                    break;
                default:
                    input.skipField(tag);
            }
        }
    }
}
