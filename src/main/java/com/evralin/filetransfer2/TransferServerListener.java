package com.evralin.filetransfer2;

import com.evralin.events.EventSource2;
import com.evralin.protocol.AckMessage;
import com.evralin.protocol.DataMessage;
import com.evralin.protocol.ErrorMessage;
import com.evralin.protocol.MessageRouter;
import com.evralin.protocol.MessageVisitorAdapter;
import com.evralin.protocol.ProbeMessage;
import com.evralin.protocol.ReportMessage;
import com.evralin.protocol.RouterVisitor;

/**
 * Forwards server messages to the transfer; all except probes and router events must carry the
 * transfer's fileId label.
 */
class TransferServerListener extends MessageVisitorAdapter implements RouterVisitor {
    private final FileTransfer transfer;

    protected TransferServerListener(FileTransfer transfer, EventSource2 source) {
        super(source);

        this.transfer = transfer;
    }

    public void visitProbe(ProbeMessage message) {
        // A refused probe is only logged; the transfer is not failed here.
        if (!message.getResponse()) {
            log.warn("File transfer server denied connection. Protocol version is wrong");
        }
    }

    /*
     * On reception of a ReportMessage, verify that the label matches 
     * the file id of the local transfer.
     */
    public void visitReport(ReportMessage message) {
    	if (message.getLabel().equals(transfer.transferInfo.fileId)) {
    		transfer.onTransferStatus(message);
    	}
    }

	/**
     * On reception of a DataMessage, verify that the label matches the local
     * transfer's file id.
     */
    public void visitData(DataMessage message) {
    	if (message.getLabel().equals(transfer.transferInfo.fileId)) {
    		transfer.onChunkReceived(message);
    	}
    }

    /**
     * On reception of a AckMessage, verify that the label matches the local
     * transfer's file id.
     */
    public void visitAck(AckMessage message) {
    	if (message.getLabel().equals(transfer.transferInfo.fileId)) {
    		// FileDownloader only logs these.
    		transfer.onUnexpectedAck(message.getCount());
    	}
    }

    public void visitError(ErrorMessage message) {
        if (message.getLabel().equals(transfer.transferInfo.fileId)) {
            transfer.onTransferError(message);
        }
    }

    public void visitRouter(MessageRouter router) {
        // Router events make the transfer push its current info to the callback.
        transfer.reportState();
    }
    
}
