/*
 * Part of the stand-in for the transcription service's server (see StubServer): reads the
 * multipart/form-data bodies that the app's voice file uploads send.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Multipart {

    static class Part {
        String name, fileName;
        byte[] data;
    }

    /** The parts of the body; empty when it is not multipart. */
    static List<Part> parse(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!m.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attribute(headers, "name");
            p.fileName = attribute(headers, "filename");
            // The part's bytes end at the CRLF before the next delimiter.
            p.data = Arrays.copyOfRange(body, head + headEnd.length, next - 2);
            parts.add(p);
            at = next;
        }
        return parts;
    }

    /** The parts that carry a file (a filename in their Content-Disposition). */
    static List<Part> files(List<Part> parts) {
        List<Part> out = new ArrayList<>();
        for (Part p : parts) {
            if (p.fileName != null) {
                out.add(p);
            }
        }
        return out;
    }

    /** The text of the first part without a file that has this name, or null. */
    static String field(List<Part> parts, String name) {
        for (Part p : parts) {
            if (p.fileName == null && name != null && name.equals(p.name)) {
                return new String(p.data, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("(?:;|\\s)" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            int j = 0;
            while (j < target.length && data[i + j] == target[j]) {
                j++;
            }
            if (j == target.length) {
                return i;
            }
        }
        return -1;
    }
}
