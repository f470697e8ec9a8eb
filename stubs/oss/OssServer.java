/*
 * A small working replacement for the OSS server, which can't be had here: path-style requests
 * on 127.0.0.1, buckets as the folders of a data folder (a bucket exists once its folder does).
 * PUT stores an object, PUT with x-oss-copy-source copies one, GET serves one, DELETE removes
 * one. It checks no signature and does no image processing: x-oss-process is taken and the object
 * is served as stored.
 * Run: java -cp target/classes oss.OssServer PORT DATA_FOLDER
 */
package oss;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class OssServer {
    private final ServerSocket socket;
    private final File data;

    /** Listens on 127.0.0.1:port (0: any free port) for the buckets in data. */
    public OssServer(int port, File data) throws IOException {
        this.data = data;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void close() throws IOException {
        socket.close();
    }

    public static void main(String[] args) throws Exception {
        OssServer server = new OssServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("OSS server replacement on http://127.0.0.1:" + server.getPort() + ", data in " + args[1]);
        Thread.currentThread().join();
    }

    private void serve(Socket client) {
        try (Socket s = client; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                while (!(line = readLine(in)).isEmpty()) {
                    int colon = line.indexOf(':');
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
                byte[] body = readBody(in, headers);
                String path = request[1].split("\\?")[0];
                int slash = path.indexOf('/', 1);
                String bucket = path.substring(1, slash < 0 ? path.length() : slash);
                // A path that names only a bucket gets the key "", which the object checks below
                // treat as an object, so a GET on it ends in NoSuchKey; real OSS takes such
                // requests as bucket operations such as ListObjects.
                String key = slash < 0 ? "" : URLDecoder.decode(path.substring(slash + 1), "UTF-8");
                answer(out, request[0], bucket, key, headers, body);
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private void answer(OutputStream out, String method, String bucket, String key, Map<String, String> headers, byte[] body) throws Exception {
        File bucketDir = new File(data, bucket);
        File object = new File(bucketDir, key);
        String copySource = headers.get("x-oss-copy-source");
        if (!bucketDir.isDirectory()) {
            error(out, 404, "NoSuchBucket", "The specified bucket does not exist.");
        } else if (method.equals("PUT") && copySource == null) {
            object.getParentFile().mkdirs();
            // Any Content-MD5 header is ignored here, while real OSS checks it against the body
            // and refuses a mismatch.
            Files.write(object.toPath(), body);
            send(out, 200, objectHeaders(body), "", new byte[0]);
        } else if (method.equals("PUT")) {
            String[] source = URLDecoder.decode(copySource, "UTF-8").substring(1).split("/", 2);
            File from = new File(new File(data, source[0]), source[1]);
            if (!from.isFile()) {
                error(out, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            byte[] content = Files.readAllBytes(from.toPath());
            object.getParentFile().mkdirs();
            Files.write(object.toPath(), content);
            SimpleDateFormat iso = format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CopyObjectResult><LastModified>" + iso.format(new Date(object.lastModified()))
                    + "</LastModified><ETag>\"" + md5(content) + "\"</ETag></CopyObjectResult>";
            send(out, 200, "Content-Type: application/xml\r\n", "", xml.getBytes(StandardCharsets.UTF_8));
        } else if (!object.isFile()) {
            // A DELETE of an absent object also ends in this 404, whereas real OSS answers such a
            // delete with 204 No Content.
            error(out, 404, "NoSuchKey", "The specified key does not exist.");
        } else if (method.equals("GET")) {
            byte[] content = Files.readAllBytes(object.toPath());
            // No Content-Type is kept at upload, so every GET says application/octet-stream, where
            // real OSS returns the type the object was stored with.
            send(out, 200, objectHeaders(content) + "Content-Type: application/octet-stream\r\nLast-Modified: "
                    + format("EEE, dd MMM yyyy HH:mm:ss 'GMT'").format(new Date(object.lastModified())) + "\r\n", "", content);
        } else if (method.equals("DELETE")) {
            Files.delete(object.toPath());
            send(out, 204, "", "", new byte[0]);
        } else {
            // HEAD lands here with 405, though real OSS answers a HEAD on an object with its
            // metadata.
            error(out, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    private static String objectHeaders(byte[] content) throws Exception {
        return "ETag: \"" + md5(content) + "\"\r\nx-oss-hash-crc64ecma: " + Long.toUnsignedString(crc64(content)) + "\r\n";
    }

    private static void error(OutputStream out, int status, String code, String message) throws IOException {
        String id = requestId();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + id + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        send(out, status, "Content-Type: application/xml\r\n", id, xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(OutputStream out, int status, String headers, String id, byte[] body) throws IOException {
        // Every status below 300 reads OK and every other one Error, 204 and 404 included, where
        // real OSS sends the standard HTTP reason phrases.
        String head = "HTTP/1.1 " + status + (status < 300 ? " OK" : " Error") + "\r\n" + headers
                + "x-oss-request-id: " + (id.isEmpty() ? requestId() : id) + "\r\nDate: "
                + format("EEE, dd MMM yyyy HH:mm:ss 'GMT'").format(new Date()) + "\r\nContent-Length: " + body.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                copy(in, body, size);
                readLine(in);
            }
            while (!readLine(in).isEmpty()) {
                // trailers
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Long.parseLong(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out, long size) throws IOException {
        byte[] buffer = new byte[8192];
        for (long left = size; left > 0; ) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (n < 0) {
                throw new IOException("body cut short");
            }
            out.write(buffer, 0, n);
            left -= n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) {
                return line.length() == 0 ? null : line.toString();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.ROOT);
    }

    private static String md5(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** CRC-64/XZ (ECMA-182 polynomial, reflected), the checksum OSS reports. */
    static long crc64(byte[] content) {
        long crc = ~0L;
        for (byte b : content) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
