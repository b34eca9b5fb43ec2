/*
 * Takes a snapshot of the games currently installed for one game technology and stores each as a
 * name and technology pair in ObsoleteGamesDatabase. Callers go through the shared INSTANCE.
 * checkCurrent is a suspend function: it lists directories, maps them to pairs, then hands the
 * whole batch to the database in one add call.
 */
package com.bralevo.game.obsolete.middleware;

import android.content.Context;

import com.bralevo.game.obsolete.ObsoleteGamesDatabase;
import com.bralevo.unified.commons.model.GameInfo;

import java.io.File;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SaveObsoleteGamesMiddleware extends ObsoleteGamesMiddleware {
    @NotNull
    public static final SaveObsoleteGamesMiddleware INSTANCE = new SaveObsoleteGamesMiddleware(0);

    public SaveObsoleteGamesMiddleware() {
        super(0);
    }

    public SaveObsoleteGamesMiddleware(int marker) {
        super(0);
    }

    @Override
    @Nullable
    public Object checkCurrent(@NotNull GameInfo.GameTechnology technology, @NotNull Context context,
            @NotNull Continuation<? super Unit> continuation) {
        Iterable gamesDirectories = ObsoleteGamesMiddlewareExtensionsKt.getGamesDirectories(technology, context);
        // A null directory listing is treated as empty, so the database add still runs, just with
        // an empty batch.
        if (gamesDirectories == null) {
            gamesDirectories = EmptyList.INSTANCE;
        }
        ObsoleteGamesDatabase database = ObsoleteGamesDatabase.INSTANCE;
        // Presizes the list to the directory count when the source is a collection; otherwise it
        // starts at capacity 10.
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(gamesDirectories, 10));
        // Each installed game directory is recorded by name together with its technology
        for (File file : (Iterable<File>) gamesDirectories) {
            // Only the last path segment is kept. A directory named chess gives the pair ("chess",
            // technology).
            String name = file.getName();
            list.add(new Pair<>(name, technology));
        }
        Object result = database.add(list, continuation);
        // If the database write suspended, the marker is passed up so the coroutine resumes later.
        // Otherwise the write finished and Unit is returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
