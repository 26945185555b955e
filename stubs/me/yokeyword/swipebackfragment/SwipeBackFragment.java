// Stand-in for me.yokeyword.swipebackfragment.SwipeBackFragment: a plain androidx Fragment (no swipe-back API is called).
package me.yokeyword.swipebackfragment;

import androidx.fragment.app.Fragment;

public class SwipeBackFragment extends Fragment {
}
