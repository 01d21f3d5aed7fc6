/*
 * Stand-in for the app's HTTP server (part of StubServer): makes the plain pictures it serves, in
 * the format the colouring engine reads. A picture is drawn from its variant at any size:
 * region map (one ARGB pixel per canvas pixel, low 24 bits = area id, 0 = line), line art
 * (black lines on transparent), the coloured picture, the colour plan ("areas#RRGGBB|..."), the
 * number centres ("area,x,y,size|...") and the resource zip that ResourceLoader unpacks
 * (<id>_region, <id>_png, <id>_origin, detail.json; password md5(id + the app's salt)).
 */
package com.minovex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class PictureMaker {
    static final int SIZE = 256;
    /** The salt ResourceLoader adds to the id for the archive password. */
    private static final String ZIP_SALT = "ZIP_PASSWORD_SALT_PLACEHOLDER";
    private static final int[] PALETTE = {0xE53935, 0xFDD835, 0x43A047, 0x1E88E5, 0x8E24AA, 0xFB8C00};

    private final int variant;   // 0 grid, 1 grid with diagonals, 2 square rings in quadrants
    private final int rows, cols, colours;

    PictureMaker(int index) {
        variant = index % 3;
        rows = 2 + index % 3;
        cols = 2 + (index / 3) % 3;
        colours = 3 + index % 3;
    }

    /** Area id at (x, y) of a w x h canvas, 0 on a line. */
    int regionAt(int x, int y, int w, int h) {
        double t = Math.max(1.0, 3.0 * w / SIZE) / 2;
        if (x < t || y < t || x >= w - t || y >= h - t) return 0;
        if (variant == 2) {
            double dx = x + 0.5 - w / 2.0, dy = y + 0.5 - h / 2.0;
            if (Math.abs(dx) < t || Math.abs(dy) < t) return 0;
            double ringW = (w / 2.0) / rows;
            double d = Math.max(Math.abs(dx), Math.abs(dy));
            double f = d / ringW;
            if (Math.abs(f - Math.rint(f)) * ringW < t) return 0;
            int ring = Math.min(rows - 1, (int) f);
            int quad = (dx > 0 ? 1 : 0) + (dy > 0 ? 2 : 0);
            return ring * 4 + quad + 1;
        }
        double cw = (double) w / cols, ch = (double) h / rows;
        double fx = x / cw, fy = y / ch;
        if (Math.abs(fx - Math.rint(fx)) * cw < t || Math.abs(fy - Math.rint(fy)) * ch < t) return 0;
        int col = (int) fx, row = (int) fy;
        int cell = row * cols + col;
        if (variant == 0) return cell + 1;
        double u = fx - col, v = fy - row;
        boolean down = (row + col) % 2 == 0;
        double diag = down ? u - v : u + v - 1;
        if (Math.abs(diag) * Math.min(cw, ch) < t * 1.5) return 0;
        return cell * 2 + (diag > 0 ? 1 : 0) + 1;
    }

    int areaCount() {
        return variant == 2 ? rows * 4 : rows * cols * (variant == 1 ? 2 : 1);
    }

    int colourOf(int area) {
        return PALETTE[(area - 1) % colours];
    }

    /** "areas#RRGGBB|..." as PlanCodec.decodePlans reads it. */
    String plan() {
        Map<Integer, StringBuilder> groups = new TreeMap<>();
        for (int a = 1; a <= areaCount(); a++) {
            StringBuilder sb = groups.computeIfAbsent((a - 1) % colours, k -> new StringBuilder());
            sb.append(sb.length() == 0 ? "" : ",").append(a);
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<Integer, StringBuilder> e : groups.entrySet()) {
            out.append(out.length() == 0 ? "" : "|").append(e.getValue())
                    .append(String.format("#%06X", PALETTE[e.getKey()]));
        }
        return out.toString();
    }

    /** "area,x,y,size|..." as CellMapCodec.decodeCells reads it: the area's pixel nearest its centroid. */
    String centers() {
        int n = areaCount();
        long[] sx = new long[n + 1], sy = new long[n + 1], cnt = new long[n + 1];
        int[] id = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int a = regionAt(x, y, SIZE, SIZE);
                id[y * SIZE + x] = a;
                sx[a] += x; sy[a] += y; cnt[a]++;
            }
        }
        int[] best = new int[n + 1];
        double[] bestD = new double[n + 1];
        java.util.Arrays.fill(bestD, Double.MAX_VALUE);
        for (int i = 0; i < id.length; i++) {
            int a = id[i];
            if (a == 0) continue;
            double dx = i % SIZE - (double) sx[a] / cnt[a], dy = i / SIZE - (double) sy[a] / cnt[a];
            if (dx * dx + dy * dy < bestD[a]) { bestD[a] = dx * dx + dy * dy; best[a] = i; }
        }
        StringBuilder out = new StringBuilder();
        for (int a = 1; a <= n; a++) {
            if (cnt[a] == 0) continue;
            int size = Math.max(4, (int) (Math.sqrt(cnt[a]) / 3));
            out.append(out.length() == 0 ? "" : "|").append(a).append(',')
                    .append(best[a] % SIZE).append(',').append(best[a] / SIZE).append(',').append(size);
        }
        return out.toString();
    }

    /** kind: "region", "png" (line art), "colored"; drawn at w x h. */
    byte[] png(String kind, int w, int h) {
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = regionAt(x, y, w, h);
                int c;
                if ("region".equals(kind)) c = a == 0 ? 0xFF000000 : 0xFF000000 | a;
                else if ("colored".equals(kind)) c = a == 0 ? 0xFF000000 : 0xFF000000 | colourOf(a);
                else c = a == 0 ? 0xFF000000 : 0x00000000;
                px[y * w + x] = c;
            }
        }
        return encodePng(px, w, h);
    }

    /** The archive ResourceLoader downloads and unpacks into the picture's directory. */
    byte[] zip(String id) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("center", centers());
        JsonArray plans = new JsonArray();
        plans.add(plan());
        detail.add("plans", plans);
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put(id + "_region", png("region", SIZE, SIZE));
        files.put(id + "_png", png("png", SIZE, SIZE));
        files.put(id + "_origin", png("png", SIZE, SIZE));
        files.put("detail.json", detail.toString().getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes, md5(id + ZIP_SALT).toCharArray())) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                ZipParameters p = new ZipParameters();
                p.setFileNameInZip(e.getKey());
                p.setEncryptFiles(true);
                p.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                zos.putNextEntry(p);
                zos.write(e.getValue());
                zos.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plain RGBA PNG (colour type 6, 8 bits, no filter). */
    static byte[] encodePng(int[] argb, int w, int h) {
        byte[] raw = new byte[h * (w * 4 + 1)];
        int o = 0;
        for (int y = 0; y < h; y++) {
            raw[o++] = 0;
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                raw[o++] = (byte) (c >> 16); raw[o++] = (byte) (c >> 8); raw[o++] = (byte) c; raw[o++] = (byte) (c >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w); hd.writeInt(h); hd.write(new byte[]{8, 6, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", z.toByteArray());
            chunk(d, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
