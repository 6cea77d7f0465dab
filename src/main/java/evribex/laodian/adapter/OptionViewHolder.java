/*
 * Caches one option row's container and label so recycled rows skip repeated findViewById lookups.
 */
package evribex.laodian.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class OptionViewHolder {
    LinearLayout container;
    TextView label;
    final OptionAdapter adapter;

    OptionViewHolder(OptionAdapter optionAdapter) {
        adapter = optionAdapter;
    }
}
