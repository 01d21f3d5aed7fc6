/*
 * pbn-lib: the fill engine behind FillColorFillerN, ThumbDrawer, SafeCancelSignal and
 * ColoredDecrypter. Bitmap pixels are read and written through android.graphics.Bitmap's own
 * Java methods (getWidth, getHeight, getPixels, setPixels).
 *
 * Region map: one ARGB pixel per canvas pixel; its low 24 bits are the area id, 0 (or a fully
 * transparent pixel) marks a line, which belongs to no area (the format ScanlineFiller writes).
 * Colour plans name areas by these ids; nInitBlockAreaMap gets (block << 16 | area) pairs.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define VERSION "pbn-lib 1.0"
#define NONE (-1)

enum { USE_AUTO = 0, USE_NONE = 1, USE_PURE = 2 };

typedef struct {
    int id;
    int minX, minY, maxX, maxY;
    int count;
    int block;       /* colour plan index, -1 when no plan names the area */
    int filled;      /* 1 once filled by number (or prefilled) */
    int color;       /* fill colour when filled */
    int cx, cy, r;   /* number centre */
    int hasCenter;
} Area;

typedef struct {
    int w, h;
    int *areaIdx;    /* per pixel: index into areas or NONE */
    Area *areas;
    int areaCount;
    int *colored;    /* pixels of the coloured reference picture or NULL */
    int *edit;       /* mirror of the edit bitmap */
    jobject editBitmap;
    int blankColor;
    int transparent;
    int flags;
    float viewX, viewY;
    int *blockOf;    /* pending (area, block) pairs from nInitBlockAreaMap */
    int blockOfLen;
} Program;

/* ---- Bitmap access through its Java methods ---- */

static int bmp_width(JNIEnv *env, jobject bmp) {
    jclass c = (*env)->GetObjectClass(env, bmp);
    return (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, c, "getWidth", "()I"));
}

static int bmp_height(JNIEnv *env, jobject bmp) {
    jclass c = (*env)->GetObjectClass(env, bmp);
    return (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, c, "getHeight", "()I"));
}

/* Copies the rect (x, y, w, h) of bmp into buf (row stride bw, at the same position). */
static int bmp_read(JNIEnv *env, jobject bmp, int *buf, int bw, int x, int y, int w, int h) {
    if (w <= 0 || h <= 0) return 0;
    jintArray arr = (*env)->NewIntArray(env, w * h);
    if (arr == NULL) return -1;
    jclass c = (*env)->GetObjectClass(env, bmp);
    jmethodID m = (*env)->GetMethodID(env, c, "getPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bmp, m, arr, 0, w, x, y, w, h);
    if ((*env)->ExceptionCheck(env)) { (*env)->DeleteLocalRef(env, arr); return -2; }
    jint *p = (*env)->GetIntArrayElements(env, arr, NULL);
    for (int j = 0; j < h; j++) memcpy(buf + (size_t)(y + j) * bw + x, p + (size_t)j * w, sizeof(int) * w);
    (*env)->ReleaseIntArrayElements(env, arr, p, JNI_ABORT);
    (*env)->DeleteLocalRef(env, arr);
    return 0;
}

/* Writes the rect (x, y, w, h) of buf (row stride bw) into bmp. */
static int bmp_write(JNIEnv *env, jobject bmp, const int *buf, int bw, int x, int y, int w, int h) {
    if (w <= 0 || h <= 0) return 0;
    jintArray arr = (*env)->NewIntArray(env, w * h);
    if (arr == NULL) return -1;
    jint *p = (*env)->GetIntArrayElements(env, arr, NULL);
    for (int j = 0; j < h; j++) memcpy(p + (size_t)j * w, buf + (size_t)(y + j) * bw + x, sizeof(int) * w);
    (*env)->ReleaseIntArrayElements(env, arr, p, 0);
    jclass c = (*env)->GetObjectClass(env, bmp);
    jmethodID m = (*env)->GetMethodID(env, c, "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bmp, m, arr, 0, w, x, y, w, h);
    (*env)->DeleteLocalRef(env, arr);
    if ((*env)->ExceptionCheck(env)) return -2;
    return 0;
}

static int *bmp_all(JNIEnv *env, jobject bmp, int *w, int *h) {
    *w = bmp_width(env, bmp);
    *h = bmp_height(env, bmp);
    int *buf = malloc(sizeof(int) * (size_t)(*w) * (*h));
    if (buf && bmp_read(env, bmp, buf, *w, 0, 0, *w, *h) != 0) { free(buf); return NULL; }
    return buf;
}

static void sleep_ms(int ms) {
    struct timespec ts = {ms / 1000, (ms % 1000) * 1000000L};
    nanosleep(&ts, NULL);
}

static void step_callback(JNIEnv *env, jobject cb, int l, int t, int r, int b) {
    if (cb == NULL) return;
    jclass c = (*env)->GetObjectClass(env, cb);
    jmethodID m = (*env)->GetMethodID(env, c, "callback", "(IIII)V");
    (*env)->CallVoidMethod(env, cb, m, l, t, r, b);
    (*env)->DeleteLocalRef(env, c);
}

/* ---- Areas ---- */

static Area *find_area(Program *p, int id) {
    for (int i = 0; i < p->areaCount; i++) if (p->areas[i].id == id) return &p->areas[i];
    return NULL;
}

static int area_index_at(Program *p, int x, int y) {
    if (p->areaIdx == NULL || x < 0 || y < 0 || x >= p->w || y >= p->h) return NONE;
    return p->areaIdx[(size_t)y * p->w + x];
}

static int pixel_area_id(int px) {
    if (((unsigned) px >> 24) == 0) return 0;
    return px & 0xFFFFFF;
}

/* Number centres: the area pixel farthest from the area's border (chamfer 3-4 distance). */
static void compute_centers(Program *p) {
    int w = p->w, h = p->h;
    int *d = malloc(sizeof(int) * (size_t)w * h);
    if (d == NULL) return;
    const int INF = 1 << 28;
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            size_t i = (size_t)y * w + x;
            d[i] = p->areaIdx[i] == NONE ? 0 : INF;
        }
#define SAME(i, j) (p->areaIdx[i] == p->areaIdx[j])
#define RELAX(i, j, c) do { int v = SAME(i, j) ? d[j] + (c) : (c); if (v < d[i]) d[i] = v; } while (0)
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            size_t i = (size_t)y * w + x;
            if (d[i] == 0) continue;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) { if (d[i] > 3) d[i] = 3; }
            if (x > 0) RELAX(i, i - 1, 3);
            if (y > 0) {
                RELAX(i, i - w, 3);
                if (x > 0) RELAX(i, i - w - 1, 4);
                if (x < w - 1) RELAX(i, i - w + 1, 4);
            }
        }
    for (int y = h - 1; y >= 0; y--)
        for (int x = w - 1; x >= 0; x--) {
            size_t i = (size_t)y * w + x;
            if (d[i] == 0) continue;
            if (x < w - 1) RELAX(i, i + 1, 3);
            if (y < h - 1) {
                RELAX(i, i + w, 3);
                if (x < w - 1) RELAX(i, i + w + 1, 4);
                if (x > 0) RELAX(i, i + w - 1, 4);
            }
        }
#undef RELAX
#undef SAME
    int *best = calloc(p->areaCount, sizeof(int));
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            size_t i = (size_t)y * w + x;
            int a = p->areaIdx[i];
            if (a == NONE) continue;
            if (d[i] > best[a]) {
                best[a] = d[i];
                p->areas[a].cx = x;
                p->areas[a].cy = y;
                p->areas[a].r = d[i] / 3 > 0 ? d[i] / 3 : 1;
                p->areas[a].hasCenter = 1;
            }
        }
    free(best);
    free(d);
}

static void apply_blocks(Program *p) {
    if (p->areas == NULL || p->blockOf == NULL) return;
    for (int i = 0; i < p->areaCount; i++) p->areas[i].block = -1;
    for (int i = 0; i < p->blockOfLen; i++) {
        Area *a = find_area(p, p->blockOf[i * 2]);
        if (a) a->block = p->blockOf[i * 2 + 1];
    }
}

/* Colour of one pixel of area a for a fill with use flag and colour. */
static int fill_pixel(Program *p, size_t i, int use, int color) {
    if (use == USE_PURE) return color;
    if (use == USE_NONE) return p->blankColor;
    return p->colored ? p->colored[i] : (color | 0xFF000000);
}

/* Paints the pixels of area a (limited to the disc (cx, cy, radius) when radius >= 0) in buf. */
static void paint_area(Program *p, int *buf, int a, int use, int color, int cx, int cy, long radius) {
    Area *ar = &p->areas[a];
    for (int y = ar->minY; y <= ar->maxY; y++)
        for (int x = ar->minX; x <= ar->maxX; x++) {
            size_t i = (size_t)y * p->w + x;
            if (p->areaIdx[i] != a) continue;
            if (radius >= 0 && (long)(x - cx) * (x - cx) + (long)(y - cy) * (y - cy) > radius * radius) continue;
            buf[i] = fill_pixel(p, i, use, color);
        }
}

static void push_area(JNIEnv *env, Program *p, int a) {
    Area *ar = &p->areas[a];
    if (p->editBitmap)
        bmp_write(env, p->editBitmap, p->edit, p->w, ar->minX, ar->minY, ar->maxX - ar->minX + 1, ar->maxY - ar->minY + 1);
}

/* Fills area a in the edit bitmap; Auto marks it filled, None marks it blank again. */
static int fill_area(JNIEnv *env, Program *p, int a, int use, int color) {
    Area *ar = &p->areas[a];
    if (use != USE_AUTO && ar->filled) return 0;
    paint_area(p, p->edit, a, use, color, 0, 0, -1);
    if (use == USE_AUTO) { ar->filled = 1; ar->color = color; }
    push_area(env, p, a);
    return 1;
}

static int blank_pixel(Program *p, size_t i) {
    return p->areaIdx[i] == NONE ? (p->transparent ? 0 : (int) 0xFF000000) : p->blankColor;
}

/* ---- FillColorFillerN ---- */

#define FN(name) Java_com_minovex_color_fill_filler_FillColorFillerN_##name
#define PROG(h) ((Program *)(intptr_t)(h))

JNIEXPORT jlong JNICALL FN(nNewProgram)(JNIEnv *env, jclass cls) {
    Program *p = calloc(1, sizeof(Program));
    p->blankColor = (int) 0xFFFFFFFF;
    return (jlong)(intptr_t) p;
}

JNIEXPORT void JNICALL FN(nSetViewConfig)(JNIEnv *env, jclass cls, jlong h, jfloat x, jfloat y) {
    PROG(h)->viewX = x;
    PROG(h)->viewY = y;
}

JNIEXPORT jint JNICALL FN(nInitRegionAreas)(JNIEnv *env, jclass cls, jlong h, jobject regionBmp, jobject lineBmp) {
    Program *p = PROG(h);
    if (regionBmp == NULL) return -1;
    int w, hh;
    int *px = bmp_all(env, regionBmp, &w, &hh);
    if (px == NULL) return -2;
    free(p->areaIdx);
    free(p->areas);
    p->w = w;
    p->h = hh;
    p->areaIdx = malloc(sizeof(int) * (size_t)w * hh);
    int cap = 64;
    p->areas = malloc(sizeof(Area) * cap);
    p->areaCount = 0;
    int lastId = -1, lastIdx = NONE;
    for (int y = 0; y < hh; y++)
        for (int x = 0; x < w; x++) {
            size_t i = (size_t)y * w + x;
            int id = pixel_area_id(px[i]);
            if (id == 0) { p->areaIdx[i] = NONE; continue; }
            int a;
            if (id == lastId) a = lastIdx;
            else {
                a = NONE;
                for (int k = 0; k < p->areaCount; k++) if (p->areas[k].id == id) { a = k; break; }
                if (a == NONE) {
                    if (p->areaCount == cap) { cap *= 2; p->areas = realloc(p->areas, sizeof(Area) * cap); }
                    a = p->areaCount++;
                    Area *n = &p->areas[a];
                    memset(n, 0, sizeof(Area));
                    n->id = id; n->minX = n->maxX = x; n->minY = n->maxY = y; n->block = -1;
                }
                lastId = id;
                lastIdx = a;
            }
            Area *ar = &p->areas[a];
            if (x < ar->minX) ar->minX = x;
            if (x > ar->maxX) ar->maxX = x;
            if (y < ar->minY) ar->minY = y;
            if (y > ar->maxY) ar->maxY = y;
            ar->count++;
            p->areaIdx[i] = a;
        }
    free(px);
    compute_centers(p);
    apply_blocks(p);
    return p->areaCount;
}

JNIEXPORT jint JNICALL FN(nInitBlockAreaMap)(JNIEnv *env, jclass cls, jlong h, jintArray arr, jint len) {
    Program *p = PROG(h);
    free(p->blockOf);
    p->blockOf = malloc(sizeof(int) * 2 * (len > 0 ? len : 1));
    p->blockOfLen = len;
    jint *v = (*env)->GetIntArrayElements(env, arr, NULL);
    for (int i = 0; i < len; i++) {
        p->blockOf[i * 2] = v[i] & 0xFFFF;
        p->blockOf[i * 2 + 1] = (v[i] >> 16) & 0xFFFF;
    }
    (*env)->ReleaseIntArrayElements(env, arr, v, JNI_ABORT);
    apply_blocks(p);
    return 0;
}

JNIEXPORT jint JNICALL FN(nInitEditBitmap)(JNIEnv *env, jclass cls, jlong h, jobject bmp, jboolean transparent, jint color) {
    Program *p = PROG(h);
    if (p->areaIdx == NULL || bmp == NULL) return -1;
    if (bmp_width(env, bmp) != p->w || bmp_height(env, bmp) != p->h) return -6;
    if (p->editBitmap) (*env)->DeleteGlobalRef(env, p->editBitmap);
    p->editBitmap = (*env)->NewGlobalRef(env, bmp);
    p->transparent = transparent;
    p->blankColor = color;
    free(p->edit);
    p->edit = malloc(sizeof(int) * (size_t)p->w * p->h);
    for (size_t i = 0; i < (size_t)p->w * p->h; i++) p->edit[i] = blank_pixel(p, i);
    for (int a = 0; a < p->areaCount; a++) p->areas[a].filled = 0;
    return bmp_write(env, bmp, p->edit, p->w, 0, 0, p->w, p->h);
}

JNIEXPORT jint JNICALL FN(nResetEditBmp)(JNIEnv *env, jclass cls, jlong h) {
    Program *p = PROG(h);
    if (p->edit == NULL) return -1;
    for (size_t i = 0; i < (size_t)p->w * p->h; i++) p->edit[i] = blank_pixel(p, i);
    for (int a = 0; a < p->areaCount; a++) p->areas[a].filled = 0;
    return bmp_write(env, p->editBitmap, p->edit, p->w, 0, 0, p->w, p->h);
}

JNIEXPORT jint JNICALL FN(nInitColorBitmap)(JNIEnv *env, jclass cls, jlong h, jobject bmp) {
    Program *p = PROG(h);
    free(p->colored);
    p->colored = NULL;
    if (bmp == NULL) return 0;
    int w, hh;
    int *px = bmp_all(env, bmp, &w, &hh);
    if (px == NULL) return -2;
    if (w == p->w && hh == p->h) {
        p->colored = px;
        return 0;
    }
    /* nearest-neighbour resample to the region size */
    p->colored = malloc(sizeof(int) * (size_t)p->w * p->h);
    for (int y = 0; y < p->h; y++)
        for (int x = 0; x < p->w; x++)
            p->colored[(size_t)y * p->w + x] = px[(size_t)(y * hh / p->h) * w + (x * w / p->w)];
    free(px);
    return 0;
}

JNIEXPORT jint JNICALL FN(nInitCenterMap)(JNIEnv *env, jclass cls, jlong h, jintArray ids, jintArray data) {
    Program *p = PROG(h);
    int n = (*env)->GetArrayLength(env, ids);
    jint *id = (*env)->GetIntArrayElements(env, ids, NULL);
    jint *d = (*env)->GetIntArrayElements(env, data, NULL);
    for (int i = 0; i < n; i++) {
        Area *a = find_area(p, id[i]);
        if (a) { a->cx = d[i * 3]; a->cy = d[i * 3 + 1]; a->r = d[i * 3 + 2]; a->hasCenter = 1; }
    }
    (*env)->ReleaseIntArrayElements(env, ids, id, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, data, d, JNI_ABORT);
    return n;
}

JNIEXPORT jstring JNICALL FN(nGetCenterMapString)(JNIEnv *env, jclass cls, jlong h) {
    Program *p = PROG(h);
    size_t cap = 64 + (size_t)p->areaCount * 64, len = 0;
    char *s = malloc(cap);
    s[0] = 0;
    for (int i = 0; i < p->areaCount && len + 64 < cap; i++) {
        Area *a = &p->areas[i];
        if (!a->hasCenter) continue;
        len += snprintf(s + len, cap - len, "%s%d,%d,%d,%d", len ? "|" : "", a->id, a->cx, a->cy, a->r);
    }
    jstring r = (*env)->NewStringUTF(env, s);
    free(s);
    return r;
}

static void put_bounds(Area *a, jint *out) {
    out[0] = a->minX; out[1] = a->minY; out[2] = a->maxX; out[3] = a->maxY;
    out[4] = a->filled; out[5] = a->filled ? a->color : 0;
}

JNIEXPORT jint JNICALL FN(nGetArea)(JNIEnv *env, jclass cls, jlong h, jint id, jintArray info) {
    Area *a = find_area(PROG(h), id);
    if (a == NULL) return 0;
    jint out[6];
    put_bounds(a, out);
    (*env)->SetIntArrayRegion(env, info, 0, 6, out);
    return 1;
}

JNIEXPORT jint JNICALL FN(nGetAreaMapSize)(JNIEnv *env, jclass cls, jlong h) {
    return PROG(h)->areaCount;
}

JNIEXPORT jint JNICALL FN(nGetAreaMap)(JNIEnv *env, jclass cls, jlong h, jintArray index, jintArray bounds) {
    Program *p = PROG(h);
    int n = (*env)->GetArrayLength(env, index);
    if (n > p->areaCount) n = p->areaCount;
    for (int i = 0; i < n; i++) {
        jint out[6];
        put_bounds(&p->areas[i], out);
        (*env)->SetIntArrayRegion(env, index, i, 1, &p->areas[i].id);
        (*env)->SetIntArrayRegion(env, bounds, i * 6, 6, out);
    }
    return n;
}

/* Fills areas (ids) with colour `color` per use flag. Returns how many areas changed. */
JNIEXPORT jint JNICALL FN(nFillForSingleColor)(JNIEnv *env, jclass cls, jlong h, jint use, jint color, jintArray ids) {
    Program *p = PROG(h);
    if (p->edit == NULL) return -1;
    int n = (*env)->GetArrayLength(env, ids);
    jint *v = (*env)->GetIntArrayElements(env, ids, NULL);
    int changed = 0;
    for (int i = 0; i < n; i++) {
        Area *a = find_area(p, v[i]);
        if (a == NULL) continue;
        if (use == USE_AUTO && a->filled) continue;
        changed += fill_area(env, p, (int)(a - p->areas), use, color);
    }
    (*env)->ReleaseIntArrayElements(env, ids, v, JNI_ABORT);
    return changed;
}

/* Fills area `index` with `color` into another bitmap of the region size (the highlight shader). */
JNIEXPORT jint JNICALL FN(nFillForColorDirect)(JNIEnv *env, jclass cls, jlong h, jint use, jint color, jint index, jobject bmp) {
    Program *p = PROG(h);
    Area *a = find_area(p, index);
    if (a == NULL || bmp == NULL || p->areaIdx == NULL) return 0;
    if (bmp_width(env, bmp) != p->w || bmp_height(env, bmp) != p->h) return -6;
    int bw = a->maxX - a->minX + 1, bh = a->maxY - a->minY + 1;
    int *buf = malloc(sizeof(int) * (size_t)p->w * (a->maxY + 1));
    bmp_read(env, bmp, buf, p->w, a->minX, a->minY, bw, bh);
    paint_area(p, buf, (int)(a - p->areas), use, color, 0, 0, -1);
    int r = bmp_write(env, bmp, buf, p->w, a->minX, a->minY, bw, bh);
    free(buf);
    return r == 0 ? 1 : r;
}

/* Fills area `id` in growing discs from the touch point (x, y), reporting each step. */
JNIEXPORT jint JNICALL FN(nFillForSingleColorStep)(JNIEnv *env, jclass cls, jlong h, jint x, jint y, jint use, jint color, jint id, jobject cb) {
    Program *p = PROG(h);
    Area *a = find_area(p, id);
    if (a == NULL || p->edit == NULL) return -1;
    if (a->filled) return 0;
    int ai = (int)(a - p->areas);
    long dx = (x - a->minX) > (a->maxX - x) ? (x - a->minX) : (a->maxX - x);
    long dy = (y - a->minY) > (a->maxY - y) ? (y - a->minY) : (a->maxY - y);
    long maxR = 1;
    while (maxR * maxR < dx * dx + dy * dy) maxR++;
    const int steps = 8;
    for (int s = 1; s <= steps; s++) {
        long r = maxR * s / steps;
        paint_area(p, p->edit, ai, use, color, x, y, r);
        push_area(env, p, ai);
        step_callback(env, cb, a->minX, a->minY, a->maxX, a->maxY);
        if (s < steps) sleep_ms(16);
    }
    a->filled = 1;
    a->color = color;
    return 1;
}

static int signal_cancelled(jlong token);

/*
 * Hint animation: the area (given by id in moveX, or found at the point moveX, moveY) blinks
 * `gap` times between `color` and blank over `duration` ms, then keeps `color`. 0 when played
 * through, 1 when cancelled, -1 when there is nothing to show.
 */
JNIEXPORT jint JNICALL FN(nFillForHintAnimCancellable)(JNIEnv *env, jclass cls, jlong h, jint color, jint moveX, jint moveY,
                                                       jlong duration, jint gap, jboolean transparent, jlong cancel, jobject cb) {
    Program *p = PROG(h);
    if (p->edit == NULL) return -1;
    Area *a = find_area(p, moveX);
    if (a == NULL) {
        int ai = area_index_at(p, moveX, moveY);
        a = ai == NONE ? NULL : &p->areas[ai];
    }
    if (a == NULL || a->filled) return -1;
    int ai = (int)(a - p->areas);
    int phases = (gap > 0 ? gap : 1) * 2;
    int phaseMs = (int)(duration / phases);
    int result = 0;
    for (int ph = 0; ph < phases; ph++) {
        if (signal_cancelled(cancel)) { result = 1; break; }
        int c = (ph % 2 == 0) ? (transparent ? 0 : p->blankColor) : color;
        paint_area(p, p->edit, ai, USE_PURE, c, 0, 0, -1);
        push_area(env, p, ai);
        step_callback(env, cb, a->minX, a->minY, a->maxX, a->maxY);
        sleep_ms(phaseMs);
    }
    paint_area(p, p->edit, ai, USE_PURE, color, 0, 0, -1);
    push_area(env, p, ai);
    step_callback(env, cb, a->minX, a->minY, a->maxX, a->maxY);
    return result;
}

/* Restores saved work: triples {area, has colour, colour}. */
JNIEXPORT jint JNICALL FN(nPreFillAreas)(JNIEnv *env, jclass cls, jlong h, jintArray arr) {
    Program *p = PROG(h);
    if (p->edit == NULL) return -1;
    int n = (*env)->GetArrayLength(env, arr) / 3;
    jint *v = (*env)->GetIntArrayElements(env, arr, NULL);
    int changed = 0;
    for (int i = 0; i < n; i++) {
        Area *a = find_area(p, v[i * 3]);
        if (a == NULL) continue;
        int ai = (int)(a - p->areas);
        if (v[i * 3 + 1]) {
            changed += fill_area(env, p, ai, USE_AUTO, v[i * 3 + 2]);
        } else if (p->colored) {
            paint_area(p, p->edit, ai, USE_AUTO, 0, 0, 0, -1);
            a->filled = 1;
            a->color = 0;
            push_area(env, p, ai);
            changed++;
        }
    }
    (*env)->ReleaseIntArrayElements(env, arr, v, JNI_ABORT);
    return changed;
}

/*
 * Areas that no colour plan names can never be filled by number: they get their colour from the
 * coloured picture when there is one and count as filled.
 */
JNIEXPORT jint JNICALL FN(nPreFillBadAreas)(JNIEnv *env, jclass cls, jlong h) {
    Program *p = PROG(h);
    if (p->edit == NULL || p->blockOf == NULL) return 0;
    int changed = 0;
    for (int i = 0; i < p->areaCount; i++) {
        Area *a = &p->areas[i];
        if (a->block >= 0 || a->filled) continue;
        if (p->colored) {
            paint_area(p, p->edit, i, USE_AUTO, 0, 0, 0, -1);
            push_area(env, p, i);
        }
        a->filled = 1;
        changed++;
    }
    return changed;
}

/*
 * A tap at (x, y) with block `block` (colour `color`) selected. Finds the unfilled area of that
 * block under the point, or on a line pixel the nearest one within a few screen pixels. found[0]
 * tells whether one was found; res = {area id, x, y}.
 */
JNIEXPORT jint JNICALL FN(nProcessColorByNumber)(JNIEnv *env, jclass cls, jlong h, jint x, jint y, jfloat scale,
                                                 jint block, jint color, jbooleanArray found, jintArray res) {
    Program *p = PROG(h);
    jboolean ok = JNI_FALSE;
    jint out[3] = {0, x, y};
    int ai = area_index_at(p, x, y);
    if (ai != NONE) {
        Area *a = &p->areas[ai];
        if (a->block == block && !a->filled) { ok = JNI_TRUE; out[0] = a->id; }
    } else if (p->areaIdx != NULL) {
        int r = scale > 0 ? (int)(8 / scale) : 8;
        if (r < 1) r = 1;
        if (r > 32) r = 32;
        long bestD = -1;
        for (int yy = y - r; yy <= y + r; yy++)
            for (int xx = x - r; xx <= x + r; xx++) {
                int k = area_index_at(p, xx, yy);
                if (k == NONE || p->areas[k].block != block || p->areas[k].filled) continue;
                long d = (long)(xx - x) * (xx - x) + (long)(yy - y) * (yy - y);
                if (d <= (long) r * r && (bestD < 0 || d < bestD)) { bestD = d; out[0] = p->areas[k].id; }
            }
        ok = bestD >= 0;
    }
    (*env)->SetBooleanArrayRegion(env, found, 0, 1, &ok);
    (*env)->SetIntArrayRegion(env, res, 0, 3, out);
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(nFillForTransparent)(JNIEnv *env, jclass cls, jlong h, jintArray ids) {
    Program *p = PROG(h);
    if (p->edit == NULL) return -1;
    int n = (*env)->GetArrayLength(env, ids);
    jint *v = (*env)->GetIntArrayElements(env, ids, NULL);
    int changed = 0;
    for (int i = 0; i < n; i++) {
        Area *a = find_area(p, v[i]);
        if (a == NULL || a->filled) continue;
        changed += fill_area(env, p, (int)(a - p->areas), USE_PURE, 0);
    }
    (*env)->ReleaseIntArrayElements(env, ids, v, JNI_ABORT);
    return changed;
}

JNIEXPORT jboolean JNICALL FN(nGetRegionNum)(JNIEnv *env, jclass cls, jlong h, jint x, jint y, jintArray res) {
    Program *p = PROG(h);
    int ai = area_index_at(p, x, y);
    if (ai == NONE) return JNI_FALSE;
    jint id = p->areas[ai].id;
    (*env)->SetIntArrayRegion(env, res, 0, 1, &id);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL FN(nDestroy)(JNIEnv *env, jclass cls, jlong h) {
    Program *p = PROG(h);
    if (p == NULL) return -1;
    if (p->editBitmap) (*env)->DeleteGlobalRef(env, p->editBitmap);
    free(p->areaIdx);
    free(p->areas);
    free(p->colored);
    free(p->edit);
    free(p->blockOf);
    free(p);
    return 0;
}

JNIEXPORT jstring JNICALL FN(nVersion)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, VERSION);
}

/* Composes the bitmap over white, so transparent pixels become white. */
JNIEXPORT jint JNICALL FN(nProcessBitmapTransparentToWhite)(JNIEnv *env, jclass cls, jobject bmp) {
    if (bmp == NULL) return -1;
    int w, h;
    int *px = bmp_all(env, bmp, &w, &h);
    if (px == NULL) return -2;
    for (size_t i = 0; i < (size_t)w * h; i++) {
        unsigned c = (unsigned) px[i], al = c >> 24;
        unsigned r = ((c >> 16) & 0xFF) * al / 255 + 255 - al;
        unsigned g = ((c >> 8) & 0xFF) * al / 255 + 255 - al;
        unsigned b = (c & 0xFF) * al / 255 + 255 - al;
        px[i] = (int)(0xFF000000u | (r << 16) | (g << 8) | b);
    }
    int r = bmp_write(env, bmp, px, w, 0, 0, w, h);
    free(px);
    return r;
}

JNIEXPORT jint JNICALL FN(nAddFlags)(JNIEnv *env, jclass cls, jlong h, jint flag) {
    PROG(h)->flags |= flag;
    return PROG(h)->flags;
}

/* ---- ThumbDrawer: draws saved work (pairs {area, colour}) into an output bitmap ---- */

#define TD(name) Java_com_minovex_color_fill_filler_ThumbDrawer_##name

static jlong thumb_new(void) { return (jlong)(intptr_t) calloc(1, sizeof(int)); }

static int cmp_pair(const void *a, const void *b) {
    int x = ((const int *) a)[0], y = ((const int *) b)[0];
    return x < y ? -1 : x > y;
}

static jint thumb_draw(JNIEnv *env, jobject region, jobject out, jobject colored, jintArray executed) {
    int w, h, cw, ch;
    int *reg = bmp_all(env, region, &w, &h);
    if (reg == NULL) return -2;
    if (bmp_width(env, out) != w || bmp_height(env, out) != h) { free(reg); return -6; }
    int *dst = bmp_all(env, out, &w, &h);
    int *col = colored ? bmp_all(env, colored, &cw, &ch) : NULL;
    if (dst == NULL || (colored && (col == NULL || cw != w || ch != h))) {
        free(reg); free(dst); free(col);
        return -6;
    }
    int n = (*env)->GetArrayLength(env, executed) / 2;
    int *pairs = malloc(sizeof(int) * 2 * (n > 0 ? n : 1));
    (*env)->GetIntArrayRegion(env, executed, 0, n * 2, pairs);
    qsort(pairs, n, sizeof(int) * 2, cmp_pair);
    for (size_t i = 0; i < (size_t)w * h; i++) {
        int key[2] = {pixel_area_id(reg[i]), 0};
        if (key[0] == 0) continue;
        int *hit = bsearch(key, pairs, n, sizeof(int) * 2, cmp_pair);
        if (hit) dst[i] = col ? col[i] : (hit[1] | (int) 0xFF000000);
    }
    free(pairs);
    int r = bmp_write(env, out, dst, w, 0, 0, w, h);
    free(reg);
    free(dst);
    free(col);
    return r;
}

JNIEXPORT jlong JNICALL TD(nNewProgramNormal)(JNIEnv *env, jclass cls) { return thumb_new(); }

JNIEXPORT jlong JNICALL TD(nNewProgramColored)(JNIEnv *env, jclass cls) { return thumb_new(); }

JNIEXPORT jint JNICALL TD(nDrawEditBitmapNormal)(JNIEnv *env, jclass cls, jlong h, jobject region, jobject out, jintArray executed) {
    return thumb_draw(env, region, out, NULL, executed);
}

JNIEXPORT jint JNICALL TD(nDrawEditBitmapColored)(JNIEnv *env, jclass cls, jlong h, jobject region, jobject out, jobject colored, jintArray executed) {
    return thumb_draw(env, region, out, colored, executed);
}

JNIEXPORT jint JNICALL TD(nRecycleNormal)(JNIEnv *env, jclass cls, jlong h) { free((void *)(intptr_t) h); return 0; }

JNIEXPORT jint JNICALL TD(nRecycleColored)(JNIEnv *env, jclass cls, jlong h) { free((void *)(intptr_t) h); return 0; }

/* ---- SafeCancelSignal: a cancel flag shared with running fills ---- */

#define SC(name) Java_com_minovex_olock_SafeCancelSignal_##name

static int signal_cancelled(jlong token) {
    if (token == 0) return 0;
    return __atomic_load_n((int *)(intptr_t) token, __ATOMIC_SEQ_CST);
}

JNIEXPORT jlong JNICALL SC(nNewProgram)(JNIEnv *env, jclass cls) { return (jlong)(intptr_t) calloc(1, sizeof(int)); }

JNIEXPORT jint JNICALL SC(nIsCanceled)(JNIEnv *env, jclass cls, jlong h) { return signal_cancelled(h); }

JNIEXPORT void JNICALL SC(nCancel)(JNIEnv *env, jclass cls, jlong h) {
    __atomic_store_n((int *)(intptr_t) h, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT void JNICALL SC(nDestroy)(JNIEnv *env, jclass cls, jlong h) { free((void *)(intptr_t) h); }

/* ---- ColoredDecrypter: where the picture data of a coloured file starts ---- */

/*
 * A coloured file is a header followed by an ordinary PNG, JPEG or WebP stream; the offset of
 * that stream is returned (0 when the file starts with it or none is found).
 */
JNIEXPORT jint JNICALL Java_com_minovex_encrypt_ColoredDecrypter_nDecryptColoredBitmap(JNIEnv *env, jclass cls, jbyteArray data, jint length) {
    static const unsigned char png[8] = {0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};
    int n = (*env)->GetArrayLength(env, data);
    if (length < n) n = length;
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    const unsigned char *u = (const unsigned char *) b;
    int offset = 0;
    for (int i = 0; i + 12 <= n; i++) {
        if (memcmp(u + i, png, 8) == 0
            || (u[i] == 0xFF && u[i + 1] == 0xD8 && u[i + 2] == 0xFF)
            || (memcmp(u + i, "RIFF", 4) == 0 && memcmp(u + i + 8, "WEBP", 4) == 0)) {
            offset = i;
            break;
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    return offset;
}
