/* Stand-in for Play services' API feature (name and version): the real com.google.android.gms.common.Feature. */
package J1;

import com.google.android.gms.common.Feature;

public class d_2 extends Feature {
    public d_2(String name, long version) {
        super(name, version);
    }
}
