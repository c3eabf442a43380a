package com.torrono.ott.lib.im.pomelo.protocol.message;

import com.torrono.ott.lib.im.pomelo.protocol.PomeloCodec;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pomelo message, the body of a data package: a flag byte (type << 1 | route compressed), the
 * id as a base-128 varint (request and response only), the route (not in a response) as a 2-byte
 * dictionary code or a 1-byte length plus UTF-8, then the JSON body.
 */
public class PomeloMessage {
    public static final int TYPE_REQUEST = 0;
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_RESPONSE = 2;
    public static final int TYPE_PUSH = 3;

    private int id;
    private int type;
    private String route;
    private JSONObject content;

    public PomeloMessage(int id, int type, String route, JSONObject content) {
        this.id = id;
        this.type = type;
        this.route = route;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public JSONObject getContent() {
        return content;
    }

    /**
     * A route found in dict (route to code, from the handshake) is sent as its code.
     */
    public byte[] encode(Map<String, Integer> dict) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Integer code = dict != null && route != null ? dict.get(route) : null;
        out.write((type << 1) | (code != null ? 1 : 0));

        if (type == TYPE_REQUEST || type == TYPE_RESPONSE) {
            int rest = id;
            do {
                int b = rest & 0x7f;
                rest >>>= 7;
                out.write(rest != 0 ? b | 0x80 : b);
            } while (rest != 0);
        }

        if (type != TYPE_RESPONSE) {
            if (code != null) {
                out.write((code >> 8) & 0xff);
                out.write(code & 0xff);
            } else {
                byte[] routeBytes = PomeloCodec.encodeUtf8(route != null ? route : "");
                out.write(routeBytes.length);
                out.write(routeBytes, 0, routeBytes.length);
            }
        }

        byte[] body = PomeloCodec.encodeUtf8(content != null ? content.toString() : "{}");
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /**
     * abbrs maps the dictionary codes back to routes. An empty body reads as an empty object.
     */
    public static PomeloMessage decode(byte[] buffer, Map<Integer, String> abbrs) throws JSONException {
        int offset = 0;
        int flag = buffer[offset++] & 0xff;
        boolean compressRoute = (flag & 1) == 1;
        int type = (flag >> 1) & 0x07;

        int id = 0;
        if (type == TYPE_REQUEST || type == TYPE_RESPONSE) {
            int shift = 0;
            int b;
            do {
                b = buffer[offset++] & 0xff;
                id |= (b & 0x7f) << shift;
                shift += 7;
            } while (b >= 0x80);
        }

        String route = null;
        if (type != TYPE_RESPONSE) {
            if (compressRoute) {
                int code = (buffer[offset] & 0xff) << 8 | (buffer[offset + 1] & 0xff);
                offset += 2;
                route = abbrs != null ? abbrs.get(code) : null;
            } else {
                int length = buffer[offset++] & 0xff;
                byte[] routeBytes = new byte[length];
                System.arraycopy(buffer, offset, routeBytes, 0, length);
                offset += length;
                route = PomeloCodec.decodeUtf8(routeBytes);
            }
        }

        byte[] body = new byte[buffer.length - offset];
        System.arraycopy(buffer, offset, body, 0, body.length);
        String text = PomeloCodec.decodeUtf8(body);
        JSONObject content = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        return new PomeloMessage(id, type, route, content);
    }
}
