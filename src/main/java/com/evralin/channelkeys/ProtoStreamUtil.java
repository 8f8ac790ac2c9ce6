package com.evralin.channelkeys;

import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Vector;

/**
 * Protocol buffer stream utility.
 *
 */
public class ProtoStreamUtil
{
    /**
     * Logger.
     */
    private static final Logger logger = Logger.getClassLogger(ProtoStreamUtil.class);

    /**
     * Writes a list of protocol buffer messages to a stream.
     *
     * @param raw
     *      stream to write to.
     * @param messages
     *      list messages to be written
     * @throws IOException
     *      write error
     */
    public static void writeMessages(RawFile raw, Vector messages) throws IOException
    {
        // the message types are not verified here
        writeEach(messages, raw);
    }

    /**
     * Writes messages to the stream.
     *
     * @param messages
     *      messages to be written
     * @param raw
     *      stream where to put the messages
     * @throws IOException
     *      stream writing error
     */
    private static void writeEach(Vector messages, RawFile raw) throws IOException
    {
        // iterate though all messages and write them next to each other
        for (int i = 0; i < messages.size(); i++)
        {
            // Every element must be a Writable, or a ClassCastException is thrown partway through,
            // after the earlier messages are already written.
            com.talvora.stream.Writable message = (com.talvora.stream.Writable) messages.elementAt(i);

            // write the message length and contents
            writeLengthPrefixed(raw, com.talvora.stream.Serializer.toBytes(message));
        }
    }

    /**
     * Writes a protocl buffer message to the stream.
     *
     *
     * @param raw
     *      stream to write to.
     * @param message
     *      message to be written
     * @throws IOException
     *      error
     */
    public static void writeMessage(RawFile raw, com.talvora.stream.Writable message) throws IOException
    {
        // Each record is an int length followed by exactly that many bytes. parseMessage reads the
        // same layout back.
        writeLengthPrefixed(raw, com.talvora.stream.Serializer.toBytes(message));
    }

    /**
     * Writes length-prefixed byte array to a stream.
     *
     * @param raw
     *      the stream where to write the data
     * @param buffer
     *      data to write
     * @throws IOException
     *      error
     */
    private static void writeLengthPrefixed(RawFile raw, byte[] buffer) throws IOException
    {
        // write the length
        raw.writeInt(buffer.length);

        // write the data
        raw.write(buffer);
    }

    /**
     * Reads serialized protocol buffer messages from a stream.
     *
     * Reads from the current stream position to the end and assumes that everything could
     * be parsed.
     *
     * @param raw
     *      stream to read the messages from.
     * @param list
     *      list where to place the parsed messages
     * @param messageType
     *      class of the serialized message
     * @throws IOException
     *      read / parse error
     */
    public static void readMessages(RawFile raw, Vector list, final Class messageType)
            throws IOException
    {
        // The type is checked once before reading, so a wrong class fails before any bytes are
        // consumed.
        checkMessageType(messageType);
        readMessagesInto(list, messageType, raw);
    }

    /**
     * Converts the class for reflection (and checks the inheritance).
     *
     * @param messageType
     *      class of the serialized message
     */
    private static void checkMessageType(final Class messageType)
    {
        try
        {
            // This creates a throwaway instance only to test the type. The class needs an
            // accessible no-argument constructor, or newInstance throws.
            if (!(messageType.newInstance() instanceof com.talvora.stream.Writable))
            {
                throw new IllegalArgumentException("the message type must inherit "
                                                   + "com.ponderingpanda.protobuf.Message");
            }
        }
        catch (InstantiationException e)
        {
            // Reflection failures are rethrown unchecked, since this method declares no checked
            // exceptions.
            logger.errorException(e);
            throw new RuntimeException(e.toString());
        }
        catch (IllegalAccessException e)
        {
            logger.errorException(e);
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Reads a serialized protocol buffer message from a stream.
     *
     * @param raw
     *      raw data
     * @param message
     *      message where to put the result
     * @throws IOException
     *      read / parse error
     */
    public static void readMessage(RawFile raw, com.talvora.stream.Writable message)
            throws IOException
    {
        // This reads exactly one record and leaves the stream positioned after it.
        parseMessage(raw, message);
    }

    /**
     * Reads serialized protocol buffer messages from a stream.
     *
     * Reads from the current stream position to the end and assumes that everything could
     * be parsed.
     *
     * @param list
     *      list where to place the parsed messages
     * @param messageType
     *      class of the serialized message
     * @param raw
     *      raw data
     * @throws IOException
     *      read / parse error
     */
    private static void readMessagesInto(Vector list, final Class messageType, RawFile raw)
            throws IOException
    {
        // iterate to the end of file
        while (!raw.isAtEnd())
        {
            // The loop stops only at end of stream. A bad record throws IOException, and the
            // messages already parsed stay in the list.
            try
            {
                // create an empty protocol message instance
                com.talvora.stream.Writable message = (com.talvora.stream.Writable) messageType.newInstance();

                // parse one message from the stream
                parseMessage(raw, message);

                // add the message to the vector
                list.addElement(message);
            }
            catch (InstantiationException e)
            {
                logger.errorException(e);
                throw new RuntimeException(e.toString());
            }
            catch (IllegalAccessException e)
            {
                logger.errorException(e);
                throw new RuntimeException(e.toString());
            }
        }
    }

    /**
     * Parses one protocol buffer message from the stream.
     *
     * @param raw
     *      stream to read the data from
     * @param message
     *      message where to place the parsed data
     * @throws IOException
     *      read / parse error
     */
    private static void parseMessage(RawFile raw, com.talvora.stream.Writable message) throws IOException
    {
        // read the message length
        int length = raw.readInt();

        // Every failure below is turned into an IOException, so callers handle one exception type.
        try
        {
            // temporary buffer to the message
            final byte buffer[] = new byte[length];

            // read exactly the requested count
            if (raw.read(buffer, 0, length) < length)
            {
                // A single short read counts as truncation; the read is not retried.
                throw new IOException("Unexpected end of file.");
            }

            // parse the message from the byte buffer
            com.talvora.stream.Serializer.parseFrom(buffer, message);
        }
        catch (com.talvora.stream.SerializationException e)
        {
            throw new IOException("Invalid protocol buffer content");
        }
        catch (OutOfMemoryError e)
        {
            // A corrupt length prefix can request a huge buffer. Running out of memory is then
            // reported as an IOException instead of propagating the Error.
            throw new IOException("Record too long, size possibly corrupted.");
        }
        catch (NegativeArraySizeException e)
        {
            // A negative length prefix lands here.
            throw new IOException("Record size corrupted.");
        }
    }

}
