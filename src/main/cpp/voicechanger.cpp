// MainActivity's native player: holds the loaded WAV, its position and the effect settings, plays
// through the effect chain to the output device and renders files offline through the same chain.
#include <jni.h>
#include <algorithm>
#include <cmath>
#include <memory>
#include <mutex>
#include <string>
#include "audio_sdk.h"

#define JNI(ret, name, ...) extern "C" JNIEXPORT ret JNICALL \
    Java_com_obravik_app_MainActivity_##name(JNIEnv *env, jobject thiz, ##__VA_ARGS__)

namespace {

// Neutral values: echo 0, reverb 0, tempo 10, EQ 1/1/1, pitch 50, flanger 0, no gate or roll.
struct Settings {
    int echo = 0, reverb = 0, tempo = 10, pitch = 50;
    float flanger = 0, eq[3] = {1, 1, 1};
    bool gate = false, roll = false;
    // Tempo 10 is normal speed; 0 plays at the slowest rate, 0.1, so a render still ends.
    double rate() const { return std::max(tempo, 1) / 10.0; }
    // Pitch 50 is unchanged; each 50 steps is an octave, so 0..100 spans 0.5 to 2 times.
    double pitch_ratio() const { return std::pow(2.0, (pitch - 50) / 50.0); }
};

struct Chain {
    int channels;
    Echo echo[2];
    Reverb reverb[2];
    Flanger flanger[2];
    Eq3 eq[2];
    Gate gate;
    Roll roll;

    Chain(int rate, int ch) : channels(ch) {
        for (int c = 0; c < 2; c++) echo[c].init(rate), reverb[c].init(rate), flanger[c].init(rate), eq[c].init(rate);
        gate.init(rate);
        roll.init(rate, ch);
    }

    void process(float *buf, int frames, const Settings &s) {
        for (int f = 0; f < frames; f++) {
            float *frame = buf + f * channels, g = gate.gain();
            for (int c = 0; c < channels; c++) {
                float x = eq[c].process(frame[c], s.eq);
                x = flanger[c].process(x, s.flanger);
                x = echo[c].process(x, s.echo / 10.0f);
                frame[c] = reverb[c].process(x, s.reverb / 10.0f) * (s.gate ? g : 1);
            }
            if (s.roll) roll.process(frame);
        }
    }
};

std::mutex mu; // guards everything below, for the UI, timer, output and IO threads
Settings settings;

struct Player {
    Audio audio;
    int outRate;
    Stretcher stretcher;
    Chain chain;
    bool playing = false;
    std::unique_ptr<Output> output; // last, so that it stops first

    Player(Audio a, int rate, int frames)
        : audio(std::move(a)), outRate(rate > 0 ? rate : 44100), stretcher(audio, outRate / 50),
          chain(outRate, audio.channels) {
        output.reset(new Output(outRate, frames, [this](float *buf, int n) { pull(buf, n); }));
    }

    void pull(float *buf, int frames) {
        std::lock_guard<std::mutex> lock(mu);
        if (!playing) return;
        double resample = (double) audio.rate / outRate;
        stretcher.read(buf, frames, settings.rate() * resample, settings.pitch_ratio() * resample);
        chain.process(buf, frames, settings);
        if (stretcher.done()) playing = false;
    }

    double seconds() const { return std::min(stretcher.position(), (double) audio.frames()) / audio.rate; }
};

std::unique_ptr<Player> player;

Audio render(const Audio &in, const Settings &s) {
    Audio out;
    out.rate = in.rate, out.channels = in.channels;
    out.data.resize((size_t) std::lround(in.frames() / s.rate()) * in.channels);
    Stretcher stretcher(in, in.rate / 50);
    Chain chain(in.rate, in.channels);
    for (size_t f = 0, total = out.frames(); f < total; f += 1024) {
        int n = std::min<size_t>(1024, total - f);
        stretcher.read(&out.data[f * in.channels], n, s.rate(), s.pitch_ratio());
        chain.process(&out.data[f * in.channels], n, s);
    }
    return out;
}

std::string text(JNIEnv *env, jstring s) {
    const char *chars = env->GetStringUTFChars(s, nullptr);
    std::string result(chars);
    env->ReleaseStringUTFChars(s, chars);
    return result;
}

void call(JNIEnv *env, jobject thiz, const char *method) {
    env->CallVoidMethod(thiz, env->GetMethodID(env->GetObjectClass(thiz), method, "()V"));
}

} // namespace

JNI(void, SuperpoweredExample, jint sampleRate, jint bufferSize, jstring path) {
    std::unique_ptr<Player> old;
    {
        std::lock_guard<std::mutex> lock(mu);
        old = std::move(player);
        settings = Settings();
    }
    old.reset(); // joins its output thread, which takes the lock
    Audio audio;
    if (!readWav(text(env, path).c_str(), audio)) return;
    std::unique_ptr<Player> created(new Player(std::move(audio), sampleRate, bufferSize));
    std::lock_guard<std::mutex> lock(mu);
    player = std::move(created);
}

JNI(void, onEchoValue, jint value) { std::lock_guard<std::mutex> lock(mu); settings.echo = value; }
JNI(void, onReverbValue, jint value) { std::lock_guard<std::mutex> lock(mu); settings.reverb = value; }
JNI(void, onFlangerValue, jfloat value) { std::lock_guard<std::mutex> lock(mu); settings.flanger = value; }
JNI(void, onTempoValue, jint value) { std::lock_guard<std::mutex> lock(mu); settings.tempo = value; }
JNI(void, onPitchValue, jint value) { std::lock_guard<std::mutex> lock(mu); settings.pitch = value; }
JNI(void, onGateValue, jboolean value) { std::lock_guard<std::mutex> lock(mu); settings.gate = value; }
JNI(void, onRollValue, jboolean value) { std::lock_guard<std::mutex> lock(mu); settings.roll = value; }

JNI(void, onBandEQ, jintArray value) {
    if (!value || env->GetArrayLength(value) < 3) return;
    jint bands[3];
    env->GetIntArrayRegion(value, 0, 3, bands);
    std::lock_guard<std::mutex> lock(mu);
    for (int i = 0; i < 3; i++) settings.eq[i] = bands[i];
}

JNI(void, onPlayPause, jboolean play) {
    std::lock_guard<std::mutex> lock(mu);
    if (!player) return;
    if (play && player->stretcher.done()) player->stretcher.seek(0);
    player->playing = play;
}

JNI(jboolean, isPlaying) {
    std::lock_guard<std::mutex> lock(mu);
    return player && player->playing;
}

JNI(jint, setPositionSeconds, jint second) {
    std::lock_guard<std::mutex> lock(mu);
    if (!player) return 0;
    player->stretcher.seek(std::min((double) std::max(second, 0) * player->audio.rate, (double) player->audio.frames()));
    return (jint) player->seconds();
}

JNI(jint, getPositionSeconds) {
    std::lock_guard<std::mutex> lock(mu);
    return player ? (jint) player->seconds() : 0;
}

JNI(jint, getDurationSeconds) {
    std::lock_guard<std::mutex> lock(mu);
    return player ? (jint) (player->audio.frames() / player->audio.rate) : 0;
}

JNI(void, saveOutput, jstring filePath, jstring outputPath) {
    call(env, thiz, "showLoadingDialog");
    Audio in;
    if (!readWav(text(env, filePath).c_str(), in)) return call(env, thiz, "showMessageDialog");
    Settings current;
    {
        std::lock_guard<std::mutex> lock(mu);
        current = settings;
    }
    if (!writeWav(text(env, outputPath).c_str(), render(in, current))) return call(env, thiz, "showMessageDialog");
    call(env, thiz, "requestSaveFile");
}
