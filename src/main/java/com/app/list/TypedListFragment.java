package com.app.list;

import com.app.jokes.fragment.JokesFragment;

/** The rooms of the type its arguments name. */
public class TypedListFragment extends JokesFragment {
}
