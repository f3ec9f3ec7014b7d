/*
 * Keeps a mutable list of items behind an Android list adapter, so the adapter's list is the only
 * data the views read. Each mutator changes that shared list and then calls notifyDataSetChanged
 * so attached views redraw, while getCount and getItem read the same list. Subclasses supply only
 * getView.
 */
package com.lm.rolls.gp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CollectionAdapter<T> extends BaseAdapter {

    /**
     * Public and returned as-is by getItems, so edits made through it skip notifyDataSetChanged
     * and the views will not refresh until some mutator is called.
     */
    public List<T> items;

    public CollectionAdapter() {
        items = new ArrayList<T>();
    }

    /**
     * A null collection is skipped but listeners are still notified; index must lie in 0..size or
     * ArrayList throws IndexOutOfBoundsException.
     */
    public void insertAll(int index, Collection<T> insertItems) {
        if (null != insertItems) {
            items.addAll(index, insertItems);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> insertItems) {
        if (null != insertItems) {
            items.addAll(insertItems);
        }
        notifyDataSetChanged();
    }

    public void insert(int index, T item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeAll(List<T> itemsForRem) {
        items.removeAll(itemsForRem);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to item; duplicates further on stay.
     */
    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Passing null simply empties the list.
     */
    public void replaceAll(Collection<T> replaceItems){
        items.clear();
        if(null != replaceItems ){ items.addAll(replaceItems);}
        notifyDataSetChanged();
    }

    public List<T> getItems() {

        return items;
    }

    public int indexOf(T t) {

        return items.indexOf(t);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    /**
     * The id is the row position, so ids change whenever items are inserted or removed before a
     * row.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public abstract View getView(int i, View view, ViewGroup viewGroup);
}
