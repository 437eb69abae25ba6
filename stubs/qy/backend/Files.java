// Part of the backend stand-in (see Backend): the update XML, the APK it names and the images the
// catalogue names, all served by the backend itself.
package qy.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** GET /user_app_version.xml, /apk/NAME.apk, /img/NAME.png (an uploaded picture, or one made up). */
class Files {

    static final String APK_PATH = "/apk/mashangsheng_app.apk";

    static void serve(HttpExchange ex, Backend backend) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] upload;
        synchronized (backend) {
            upload = backend.store.uploads.get(path);
        }
        if (upload != null) {
            Backend.send(ex, 200, "image/png", upload);
        } else if (path.endsWith("/user_app_version.xml")) {
            Backend.send(ex, 200, "text/xml; charset=utf-8",
                    versionXml(backend).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            Backend.send(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (path.startsWith("/img/") && path.endsWith(".png")) {
            Backend.send(ex, 200, "image/png", png(path));
        } else {
            Backend.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** version, url, description: what JsonParse.parseUpdateVersionRes reads. */
    static String versionXml(Backend backend) {
        JsonObject v = backend.catalog.root.getAsJsonObject("app_version");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n"
                + "  <version>" + Call.text(v, "version") + "</version>\n"
                + "  <url>" + backend.getBaseUrl() + APK_PATH + "</url>\n"
                + "  <description>" + Call.text(v, "description") + "</description>\n"
                + "</info>\n";
    }

    /** A small archive standing in for the new APK. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The archive holds only this one text entry, with no AndroidManifest.xml and no
            // signature, so Android's package installer refuses it, unlike the installable package
            // the app's own update link serves; the update check and the download run as normal,
            // but the install step fails.
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("backend stand-in: not a real package\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A 48x48 PNG of one colour taken from the name, so different images look different. */
    static byte[] png(String name) throws IOException {
        int size = 48;
        int rgb = name.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
