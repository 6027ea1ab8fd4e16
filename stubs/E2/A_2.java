/* Stand-in for the material library's state list of shape appearance models. */
package E2;

import android.util.StateSet;

public final class A_2 {
    private final int[][] states;
    private final m_2[] models;

    public A_2(int[][] states, m_2[] models) {
        this.states = states;
        this.models = models;
    }

    /** The model of the first state spec that the state matches, else the last model. */
    public m_2 a(int[] state) {
        for (int n = 0; n < states.length; n++) {
            if (StateSet.stateSetMatches(states[n], state)) {
                return models[n];
            }
        }
        return models[models.length - 1];
    }
}
