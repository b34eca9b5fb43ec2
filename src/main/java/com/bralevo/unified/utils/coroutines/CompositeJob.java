/*
 * Holds coroutine Jobs in an ArrayList so they can be canceled as a group: clear() and
 * clearSafely() call CoroutinesUtilsKt.cancelSafely on each job before emptying the list.
 */
package com.bralevo.unified.utils.coroutines;

import java.util.ArrayList;

import kotlinx.coroutines.Job;

/**
 * List of coroutine jobs that can be canceled at once
 */
public final class CompositeJob extends ArrayList<Job> {

    @Override
    public final boolean contains(Object o) {
        // null and non-Job arguments are reported absent without searching, even if a null element
        // was added.
        if (!(o instanceof Job)) {
            return false;
        }
        return super.contains((Job) o);
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof Job)) {
            return -1;
        }
        return super.indexOf((Job) o);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof Job)) {
            return -1;
        }
        return super.lastIndexOf((Job) o);
    }

    @Override
    public final Job remove(int index) {
        // Delegates to removeAt, which calls ArrayList.remove(int) itself; calling remove(index)
        // there instead would recurse endlessly.
        return removeAt(index);
    }

    @Override
    public final boolean remove(Object o) {
        if (!(o instanceof Job)) {
            return false;
        }
        return super.remove((Job) o);
    }

    public boolean contains(Job job) {
        return super.contains(job);
    }

    public int indexOf(Job job) {
        return super.indexOf(job);
    }

    public int lastIndexOf(Job job) {
        return super.lastIndexOf(job);
    }

    public boolean remove(Job job) {
        return super.remove(job);
    }

    /**
     * Cancels every job, then empties the list
     */
    @Override
    public void clear() {
        // Cancel first: super.clear() empties the list this loop walks, so reversing the order
        // would cancel nothing.
        for (var job : this) {
            CoroutinesUtilsKt.cancelSafely(job);
        }
        super.clear();
    }

    public final void clearSafely() {
        clear();
    }

    public int getSize() {
        return super.size();
    }

    public Job removeAt(int index) {
        return super.remove(index);
    }

    @Override
    public final int size() {
        return super.size();
    }

}
