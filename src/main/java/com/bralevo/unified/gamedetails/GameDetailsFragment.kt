/*
 * Fills a fixed layout with one game's name and description and wires two buttons that launch the
 * game through the hosting activity, which must implement GameDetailsContract.Navigator. The game
 * and its source arrive only through the arguments set by newInstance, so the fragment has to be
 * created there.
 */
package com.bralevo.unified.gamedetails

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bralevo.unified.R
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo

/**
 * The details of one game with its two launches: for real and, when the game has one, for fun.
 * The launch goes to the hosting [GameDetailsContract.Navigator] with the game source for analytics.
 */
class GameDetailsFragment : Fragment(R.layout.fragment_game_details) {

    companion object {
        private const val GAME_INFO = "game_info"
        private const val GAME_SOURCE = "game_source"

        fun newInstance(gameInfo: LobbyGameInfo, gameSource: String) = GameDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(GAME_INFO, gameInfo)
                putString(GAME_SOURCE, gameSource)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        val gameInfo = requireArguments().getParcelable<LobbyGameInfo>(GAME_INFO)!!
        // The source fills the {game_source} analytics placeholder; a missing source becomes an
        // empty string.
        val analyticsParams = mapOf("{game_source}" to requireArguments().getString(GAME_SOURCE).orEmpty())
        // This cast fails unless the hosting activity implements the navigator.
        val navigator = requireActivity() as GameDetailsContract.Navigator

        view.findViewById<TextView>(R.id.game_details_title).text = gameInfo.name
        view.findViewById<TextView>(R.id.game_details_description).text = gameInfo.description.orEmpty()
        view.findViewById<Button>(R.id.game_details_play_button).apply {
            text = I18N["Play"]
            setOnClickListener {
                // Real play passes the game id and info with the same analytics map that demo play
                // uses.
                navigator.runGame(LaunchGameParams(gameInfo.id, gameInfo, analyticsParams = analyticsParams))
            }
        }
        view.findViewById<Button>(R.id.game_details_demo_button).apply {
            text = I18N["Play for fun"]
            setOnClickListener { navigator.runGameForDemo(gameInfo, null, analyticsParams) }
        }
    }
}
