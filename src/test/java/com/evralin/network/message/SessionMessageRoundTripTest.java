/*
 * Round-trips session messages and item lists through their binary encoding. A message built by
 * message() is written with toByteArray and read with SessionMessage.parseFrom, and a Body is
 * written and read through Serializer into a fresh instance. The second test appends extra fields
 * by hand with CodedOutputStream after a plain message's bytes. The parser must then read the
 * nested fields it knows and step over tags it does not.
 */
package com.evralin.network.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.Test;

public class SessionMessageRoundTripTest {

    private static RouteConfig route() {
        Endpoint endpoint = new Endpoint();
        endpoint.setTimestamp(1700000000123L);
        RouteConfig route = new RouteConfig();
        route.setPrimaryHost("relay.local");
        route.setPort(5222);
        route.setEndpoint(endpoint);
        return route;
    }

    private static SessionMessage message(int version) {
        SessionMessage msg = new SessionMessage();
        msg.setVersion(version);
        msg.setRouteConfig(route());
        msg.setSecurityToken(new SecurityToken());
        return msg;
    }

    private static Attachment attachment(String name, int count) {
        Handle handle = new Handle();
        handle.setName(name);
        Attachment a = new Attachment();
        a.setRequest(handle);
        a.setCount(count);
        return a;
    }

    @Test
    public void nestedAndRepeatedFieldsReadBack() {
        byte[] bytes = message(3).toByteArray();
        SessionMessage back = SessionMessage.parseFrom(bytes);
        assertEquals(3, back.getVersion());
        assertNotNull(back.getRouteConfig());
        assertNotNull(back.getSecurityToken());
        // Account info was never set, so it reads back as null, not as an empty message.
        assertNull(back.getAccountInfo());
        // Encoding the parsed message again gives the very same bytes, so nothing known is lost or
        // reordered on the way.
        assertArrayEquals(bytes, back.toByteArray());

        Body body = new Body();
        body.addItem(attachment("alice", 2));
        body.addItem(attachment("bob", 0));
        Body list = new Body();
        // parseFrom fills the instance passed in, which is why an empty Body is made first.
        Serializer.parseFrom(Serializer.toBytes(body), list);
        assertEquals(2, list.getCount());
        assertEquals("alice", list.getItem(0).getRequest().getName());
        assertEquals(2, list.getItem(0).getCount());
        assertEquals("bob", list.getItem(1).getRequest().getName());
    }

    @Test
    public void unknownFieldsAreSkipped() throws IOException {
        SessionMessage plain = new SessionMessage();
        plain.setVersion(7);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Fields appended after a complete message still form one valid message, since the parser
        // reads fields one after another until the bytes end.
        buf.write(plain.toByteArray());
        CodedOutputStream out = new CodedOutputStream(buf);
        // SecurityToken knows no fields: it must skip all of the route's.
        out.writeMessage(9, route());
        out.writeString(3000, "future");
        out.writeDouble(2999, 1.5);
        out.writeInt64(2998, 99);
        // Field 5 carries the route config; written after field 9, it still lands where it
        // belongs.
        out.writeMessage(5, route());

        SessionMessage back = SessionMessage.parseFrom(buf.toByteArray());
        assertEquals(7, back.getVersion());
        assertNotNull(back.getSecurityToken());
        assertNotNull(back.getRouteConfig());
        // The bytes equal those of message(7). The unknown fields are dropped on re-encoding, the
        // token keeps none of the route's fields, and fields come out in the message's own order
        // rather than the order they were read.
        assertArrayEquals(message(7).toByteArray(), back.toByteArray());
    }
}
