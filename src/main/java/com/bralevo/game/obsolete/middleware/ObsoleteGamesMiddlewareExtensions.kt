package com.bralevo.game.obsolete.middleware

import android.content.Context
import com.bralevo.game.dynamicload.ModuleResource
import com.bralevo.unified.commons.model.GameInfo
import java.io.File

/** The directories of the games installed for [technology], or null when its modules folder can't be listed. */
fun getGamesDirectories(technology: GameInfo.GameTechnology, context: Context): List<File>? =
    ModuleResource.getModulesDir(context, technology).listFiles()?.filter { it.isDirectory }
