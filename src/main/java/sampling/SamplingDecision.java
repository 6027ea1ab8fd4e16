package sampling;

/**
 * A trace's sampling: the decision, its rate and random value, and the same for profiling. Any
 * value may be unknown (null).
 */
public final class SamplingDecision {
    public final Boolean sampled;
    public final Double sampleRate;
    public final Double sampleRand;
    public final Boolean profileSampled;
    public final Double profileSampleRate;

    public SamplingDecision(Boolean sampled, Double sampleRate, Double sampleRand,
                            Boolean profileSampled, Double profileSampleRate) {
        this.sampled = sampled;
        this.sampleRate = sampleRate;
        this.sampleRand = sampleRand;
        this.profileSampled = profileSampled;
        this.profileSampleRate = profileSampleRate;
    }
}
