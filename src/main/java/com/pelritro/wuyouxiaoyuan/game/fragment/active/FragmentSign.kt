package com.pelritro.wuyouxiaoyuan.game.fragment.active

import android.app.Fragment

class FragmentSign : Fragment()
