/*
 * Stand-in for the messaging library's message (package com.smartsockets), which can't be had.
 * Written from its callers in this repository. A message has a type, a destination subject and an
 * ordered list of typed fields (Int4, Str, StrArray), with a current position:
 *  - next*() reads the field at the current position and moves on; a field of another type or a
 *    read past the end throws TipcException;
 *  - setCurrent(n) moves the position to field n;
 *  - append*() puts its field at the current position, dropping any fields from there on, and moves
 *    on; so on a new message appends add to the end, and setCurrent(0) followed by appends refills a
 *    reused message (as audit.polchg.ADNotifier does).
 * A received message starts at field 0. On the wire (to and from the relay) a message is:
 * UTF-8 destination, int type, int field count, then per field a tag byte ('I' int, 'S' string,
 * 'A' string array: int count, -1 for null, then the strings) and its value; strings are an int
 * byte length (-1 for null) and UTF-8 bytes.
 */
package com.smartsockets;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TipcMsg {
    private final int type;
    private String dest;
    /** Each field is its tag ('I', 'S' or 'A') and its value (Integer, String or String[]; a string or list may be null). */
    private final List<Object[]> fields = new ArrayList<>();
    private int current = 0;

    TipcMsg(int type) {
        this.type = type;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    String getDest() {
        return dest;
    }

    public void setCurrent(int n) throws TipcException {
        if (n < 0 || n > fields.size())
            throw new TipcException("no field " + n + " in a message of " + fields.size());
        current = n;
    }

    private void append(char tag, Object value) {
        while (fields.size() > current)
            fields.remove(fields.size() - 1);
        fields.add(new Object[] {tag, value});
        current++;
    }

    public void appendInt4(int value) {
        append('I', value);
    }

    public void appendStr(String value) {
        append('S', value);
    }

    public void appendStrArray(String[] value) {
        append('A', value == null ? null : value.clone());
    }

    private Object next(char tag, String name) throws TipcException {
        if (current >= fields.size())
            throw new TipcException("no more fields (" + fields.size() + ") to read a " + name);
        Object[] field = fields.get(current);
        if ((Character) field[0] != tag)
            throw new TipcException("field " + current + " is not a " + name);
        current++;
        return field[1];
    }

    public int nextInt4() throws TipcException {
        return (Integer) next('I', "Int4");
    }

    public String nextStr() throws TipcException {
        return (String) next('S', "Str");
    }

    public String[] nextStrArray() throws TipcException {
        String[] list = (String[]) next('A', "StrArray");
        return list == null ? null : list.clone();
    }

    void write(DataOutputStream out) throws IOException {
        writeString(out, dest);
        out.writeInt(type);
        out.writeInt(fields.size());
        for (Object[] field : fields) {
            char tag = (Character) field[0];
            out.writeByte(tag);
            if (tag == 'I') {
                out.writeInt((Integer) field[1]);
            } else if (tag == 'S') {
                writeString(out, (String) field[1]);
            } else {
                String[] list = (String[]) field[1];
                out.writeInt(list == null ? -1 : list.length);
                for (int i = 0; list != null && i < list.length; i++)
                    writeString(out, list[i]);
            }
        }
    }

    static TipcMsg read(DataInputStream in) throws IOException {
        String dest = readString(in);
        TipcMsg msg = new TipcMsg(in.readInt());
        msg.dest = dest;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            char tag = (char) in.readByte();
            if (tag == 'I') {
                msg.fields.add(new Object[] {tag, in.readInt()});
            } else if (tag == 'S') {
                msg.fields.add(new Object[] {tag, readString(in)});
            } else if (tag == 'A') {
                int n = in.readInt();
                String[] list = n < 0 ? null : new String[n];
                for (int j = 0; j < n; j++)
                    list[j] = readString(in);
                msg.fields.add(new Object[] {tag, list});
            } else {
                throw new IOException("bad field tag " + (int) tag);
            }
        }
        return msg;
    }

    static void writeString(DataOutputStream out, String s) throws IOException {
        if (s == null) {
            out.writeInt(-1);
            return;
        }
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    /** Also reads the subject of each frame the relay (stubs/java/relay/Relay.java) receives. */
    public static String readString(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0)
            return null;
        byte[] b = new byte[n];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
