package com.app.mainTab;

import com.app.yuewangame.fragment.FollowFragment2;

/** The "recommend" tab: the followed rooms and the rooms recommended beside them. */
public class MainTabFragment extends FollowFragment2 {
}
