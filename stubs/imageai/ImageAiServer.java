// Stand-in for the image-AI service (a remote server): on 127.0.0.1:8090 it answers a Base64 photo posted to
// /<mode> with the repaired photo in Base64, or 400 and a message.
package imageai;

import com.sun.net.httpserver.HttpServer;
import java.awt.image.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.Base64;
import javax.imageio.ImageIO;

public class ImageAiServer {
    public static void main(String[] args) throws IOException {
        start(8090);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] answer;
            int status = 200;
            try {
                byte[] posted = Base64.getDecoder().decode(exchange.getRequestBody().readAllBytes());
                int mode = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(repair(ImageIO.read(new ByteArrayInputStream(posted)), mode), "jpg", out);
                answer = Base64.getEncoder().encode(out.toByteArray());
            } catch (RuntimeException e) {
                status = 400;
                answer = "图片无法识别".getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    // 0 twice the size, 1 grey to sepia, 2 more contrast, 3 less haze, 4 stronger colour, 5 sharper
    static BufferedImage repair(BufferedImage photo, int mode) {
        int scale = mode == 0 ? 2 : 1, w = photo.getWidth() * scale, h = photo.getHeight() * scale;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.createGraphics().drawImage(photo, 0, 0, w, h, null);
        if (mode == 5) {
            Kernel sharpen = new Kernel(3, 3, new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0});
            return new ConvolveOp(sharpen, ConvolveOp.EDGE_NO_OP, null).filter(image, null);
        }
        for (int y = 0; y < h && mode > 0; y++) {
            for (int x = 0; x < w; x++) {
                int p = image.getRGB(x, y), grey = ((p >> 16 & 255) * 3 + (p >> 8 & 255) * 6 + (p & 255)) / 10, rgb = 0;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int c = p >> shift & 255, v = switch (mode) {
                        case 1 -> grey * (8 + shift / 8) / 10;
                        case 2 -> (c - 128) * 3 / 2 + 128;
                        case 3 -> c * c / 255;
                        default -> grey + (c - grey) * 3 / 2;
                    };
                    rgb = rgb << 8 | Math.max(0, Math.min(255, v));
                }
                image.setRGB(x, y, rgb);
            }
        }
        return image;
    }
}
