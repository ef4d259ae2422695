// Plain stand-in for the audio SDK that can't be had here: 16-bit PCM WAV reading and writing,
// simple effect blocks, time stretch with pitch shift, and an output device that pulls buffers
// at real-time pace and discards them. It holds only what the project's JNI player calls.
#pragma once
#include <atomic>
#include <functional>
#include <thread>
#include <vector>

// Interleaved samples in -1..1.
struct Audio {
    int rate = 0, channels = 0;
    std::vector<float> data;
    size_t frames() const { return channels ? data.size() / channels : 0; }
};
bool readWav(const char *path, Audio &out);
bool writeWav(const char *path, const Audio &in);

struct Delay {
    std::vector<float> buf = std::vector<float>(1);
    size_t i = 0;
    void init(size_t n) { buf.assign(n ? n : 1, 0); i = 0; }
    float oldest() const { return buf[i]; }
    float tap(double d) const; // d frames back, 1 .. size
    void push(float x) { buf[i] = x; i = (i + 1) % buf.size(); }
};

// Each block takes an amount where 0 leaves the signal as it is.
struct Echo { Delay d; void init(int rate); float process(float x, float amount); };
struct Reverb { Delay comb[4], allpass[2]; void init(int rate); float process(float x, float amount); };
struct Flanger { Delay d; double phase = 0, step = 0; void init(int rate); float process(float x, float amount); };
// Three bands split at 300 Hz and 3 kHz; linear gains, 1 is flat.
struct Eq3 { float low = 0, high = 0, kLow = 0, kHigh = 0; void init(int rate); float process(float x, const float gain[3]); };
// On/off envelope at 6 Hz with short ramps.
struct Gate { int n = 0, period = 1, ramp = 1; void init(int rate); float gain(); };
// Plays each 1/8 s slice twice in place of the next one; works on whole frames.
struct Roll { std::vector<float> buf; int n = 0, len = 1, ch = 1; void init(int rate, int channels); void process(float *frame); };

// Overlap-add of Hann-windowed grains read from src. Per output frame the timeline moves on by
// step input frames and each grain is read at speed input frames, so step sets the tempo and
// speed / step the pitch.
struct Stretcher {
    const Audio &src;
    int hop, m = 0;
    double prev = 0, cur = 0, step = 1;
    Stretcher(const Audio &a, int hopFrames) : src(a), hop(hopFrames > 0 ? hopFrames : 1) { seek(0); }
    void seek(double frame) { cur = frame; prev = frame - hop; m = 0; }
    double position() const { return cur + m * step; }
    bool done() const { return position() >= src.frames(); }
    void read(float *out, int frames, double step, double speed);
    float at(double pos, int c) const;
};

// Every frames/rate seconds calls pull with a buffer of frames stereo frames, then drops it.
class Output {
    std::atomic<bool> running{true};
    std::thread thread;
public:
    Output(int rate, int frames, std::function<void(float *, int)> pull);
    ~Output();
};
