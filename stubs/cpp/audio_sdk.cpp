// Plain stand-in for the audio SDK that can't be had here: WAV files, effect blocks, time stretch
// with pitch shift and a discarding output device, as declared in audio_sdk.h.
#include "audio_sdk.h"
#include <algorithm>
#include <chrono>
#include <cmath>
#include <cstdint>
#include <cstdio>
#include <cstring>

static uint32_t le(const uint8_t *p, int n) {
    uint32_t v = 0;
    for (int i = n - 1; i >= 0; i--) v = v << 8 | p[i];
    return v;
}

bool readWav(const char *path, Audio &out) {
    FILE *f = fopen(path, "rb");
    if (!f) return false;
    std::vector<uint8_t> b;
    uint8_t chunk[65536];
    for (size_t n; (n = fread(chunk, 1, sizeof chunk, f)) > 0;) b.insert(b.end(), chunk, chunk + n);
    fclose(f);
    if (b.size() < 12 || memcmp(&b[0], "RIFF", 4) || memcmp(&b[8], "WAVE", 4)) return false;
    int format = 0, channels = 0, rate = 0, bits = 0;
    for (size_t p = 12; p + 8 <= b.size();) {
        size_t size = std::min<size_t>(le(&b[p + 4], 4), b.size() - p - 8);
        const uint8_t *d = b.data() + p + 8;
        if (!memcmp(&b[p], "fmt ", 4) && size >= 16) {
            format = le(d, 2), channels = le(d + 2, 2), rate = le(d + 4, 4), bits = le(d + 14, 2);
        } else if (!memcmp(&b[p], "data", 4)) {
            if ((format != 1 && format != 0xFFFE) || bits != 16 || channels < 1 || channels > 2 || rate <= 0) return false;
            out.rate = rate, out.channels = channels;
            out.data.resize(size / (2 * channels) * channels);
            for (size_t i = 0; i < out.data.size(); i++) out.data[i] = (int16_t) le(d + 2 * i, 2) / 32768.0f;
            return true;
        }
        p += 8 + size + (size & 1);
    }
    return false;
}

static void put(FILE *f, uint32_t v, int n) {
    for (int i = 0; i < n; i++) fputc(v >> (8 * i) & 0xFF, f);
}

bool writeWav(const char *path, const Audio &in) {
    FILE *f = fopen(path, "wb");
    if (!f) return false;
    uint32_t bytes = in.data.size() * 2;
    fwrite("RIFF", 1, 4, f), put(f, 36 + bytes, 4), fwrite("WAVEfmt ", 1, 8, f);
    put(f, 16, 4), put(f, 1, 2), put(f, in.channels, 2), put(f, in.rate, 4);
    put(f, in.rate * in.channels * 2, 4), put(f, in.channels * 2, 2), put(f, 16, 2);
    fwrite("data", 1, 4, f), put(f, bytes, 4);
    for (float s : in.data) put(f, (uint16_t) (int16_t) std::lround(std::fmax(-1, std::fmin(1, s)) * 32767), 2);
    return fclose(f) == 0;
}

float Delay::tap(double d) const {
    double p = i + buf.size() - d;
    size_t a = (size_t) p % buf.size(), b = (a + 1) % buf.size();
    float f = p - std::floor(p);
    return buf[a] + (buf[b] - buf[a]) * f;
}

void Echo::init(int rate) { d.init(rate / 4); }

float Echo::process(float x, float amount) {
    float e = d.oldest();
    d.push(x + 0.5f * amount * e);
    return x + amount * e;
}

void Reverb::init(int rate) {
    const double combMs[4] = {29.7, 37.1, 41.1, 43.7}, allpassMs[2] = {5.0, 1.7};
    for (int i = 0; i < 4; i++) comb[i].init(rate * combMs[i] / 1000);
    for (int i = 0; i < 2; i++) allpass[i].init(rate * allpassMs[i] / 1000);
}

float Reverb::process(float x, float amount) {
    if (amount <= 0) return x;
    float feedback = 0.7f + 0.15f * amount, sum = 0;
    for (Delay &c : comb) {
        float e = c.oldest();
        c.push(x + feedback * e);
        sum += e;
    }
    float y = sum / 4;
    for (Delay &a : allpass) {
        float e = a.oldest();
        a.push(y + 0.5f * e);
        y = e - y;
    }
    return x + 0.5f * amount * y;
}

void Flanger::init(int rate) { d.init(rate / 100); step = 2 * M_PI * 0.25 / rate; }

float Flanger::process(float x, float amount) {
    d.push(x);
    phase = std::fmod(phase + step, 2 * M_PI);
    float delayed = d.tap(d.buf.size() * (0.1 + 0.2 * (1 + std::sin(phase))));
    return x * (1 - amount / 2) + delayed * amount / 2;
}

void Eq3::init(int rate) { kLow = 1 - std::exp(-2 * M_PI * 300 / rate); kHigh = 1 - std::exp(-2 * M_PI * 3000 / rate); }

float Eq3::process(float x, const float gain[3]) {
    low += kLow * (x - low);
    high += kHigh * (x - high);
    return gain[0] * low + gain[1] * (high - low) + gain[2] * (x - high);
}

void Gate::init(int rate) { period = std::max(2, rate / 6); ramp = std::max(1, rate / 200); n = 0; }

float Gate::gain() {
    int half = period / 2, i = n;
    n = (n + 1) % period;
    return i < half ? std::min(1.0f, std::min(i, half - i) / (float) ramp) : 0;
}

void Roll::init(int rate, int channels) { len = std::max(1, rate / 8); ch = channels; buf.assign(len * ch, 0); n = 0; }

void Roll::process(float *frame) {
    float *slot = &buf[(n % len) * ch];
    for (int c = 0; c < ch; c++) {
        if (n < len) slot[c] = frame[c];
        else frame[c] = slot[c];
    }
    n = (n + 1) % (2 * len);
}

float Stretcher::at(double pos, int c) const {
    if (pos < 0) return 0;
    size_t i = (size_t) pos, n = src.frames(), ch = src.channels;
    float a = i < n ? src.data[i * ch + c] : 0, b = i + 1 < n ? src.data[(i + 1) * ch + c] : 0;
    return a + (b - a) * (float) (pos - i);
}

void Stretcher::read(float *out, int frames, double newStep, double speed) {
    step = newStep;
    for (int k = 0; k < frames; k++, m++) {
        if (m == hop) m = 0, prev = cur, cur += hop * step;
        double w = 0.5 - 0.5 * std::cos(M_PI * m / hop);
        for (int c = 0; c < src.channels; c++)
            out[k * src.channels + c] = w * at(cur + m * speed, c) + (1 - w) * at(prev + (m + hop) * speed, c);
    }
}

Output::Output(int rate, int frames, std::function<void(float *, int)> pull) {
    if (rate <= 0) rate = 44100;
    if (frames <= 0) frames = 512;
    thread = std::thread([this, rate, frames, pull] {
        std::vector<float> buf(frames * 2);
        auto period = std::chrono::duration<double>((double) frames / rate);
        auto next = std::chrono::steady_clock::now();
        while (running) {
            std::fill(buf.begin(), buf.end(), 0.0f);
            pull(buf.data(), frames);
            next += std::chrono::duration_cast<std::chrono::steady_clock::duration>(period);
            std::this_thread::sleep_until(next);
        }
    });
}

Output::~Output() {
    running = false;
    thread.join();
}
