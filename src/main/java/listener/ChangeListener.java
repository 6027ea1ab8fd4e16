/*
 * Single-method callback that hands one m_2 value to its implementer.
 */
package listener;

import r3.m_2;

public interface ChangeListener {
    void onChanged(m_2 shapeAppearance);
}
