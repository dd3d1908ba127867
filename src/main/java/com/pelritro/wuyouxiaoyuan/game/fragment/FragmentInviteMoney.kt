package com.pelritro.wuyouxiaoyuan.game.fragment

import android.app.Fragment

class FragmentInviteMoney : Fragment()
