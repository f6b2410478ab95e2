/*
 * Engineer help tab. onCreateView inflates its layout, and onViewCreated binds the single
 * tv_engineer view so that a tap opens EngineerListActivity with no extras.
 */
package com.mirodex.dr.znsjhfzs.ui.activity.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.mirodex.dr.znsjhfzs.R
import com.mirodex.dr.znsjhfzs.utils.click
import com.mirodex.dr.znsjhfzs.ui.activity.engineer.EngineerListActivity

/**
 * Engineer help page: one entry opening the engineer list.
 */
class Home2Fragment : Fragment() {

    /**
     * No arguments are stored, so newInstance is the same as calling the constructor.
     */
    companion object {
        fun newInstance() = Home2Fragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wired in onViewCreated because the view only exists after onCreateView has returned.
        view.findViewById<View>(R.id.tv_engineer).click {
            startActivity(Intent(requireContext(), EngineerListActivity::class.java))
        }
    }
}
