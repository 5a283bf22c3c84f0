/*
 * Stand-in for the QR chart service (chart?chs=WxH&cht=qr&chl=TEXT): a PNG of the QR code of
 * chl, drawn by zxing.
 */
package stubs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class QrChart {
    private QrChart() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = StubServers.fields(exchange);
        String text = fields.get("chl");
        String[] size = fields.getOrDefault("chs", "150x150").split("x");
        if (!"qr".equals(fields.get("cht")) || text == null || text.isEmpty()) {
            StubServers.send(exchange, 400, "text/plain", "cht=qr and chl are needed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            // Only chs, cht and chl are read; the chart service's chld and choe settings are
            // ignored, so zxing's defaults always apply.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE,
                    Integer.parseInt(size[0]), Integer.parseInt(size[1]));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            MatrixToImageWriter.writeToStream(matrix, "PNG", png);
            StubServers.send(exchange, 200, "image/png", png.toByteArray());
        } catch (WriterException | RuntimeException e) {
            StubServers.send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }
}
