package com.garroto.kedi.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of plain views, one PageItem per page.
 */
public class ViewPagerAdapter<T extends ViewPagerAdapter.PageItem<?>> extends PagerAdapter {

    protected final Context context;
    protected ViewPager viewPager;
    protected List<T> items = new ArrayList<>();

    public ViewPagerAdapter(@NonNull Context context) {
        this.context = context;
    }

    public void setViewPager(@NonNull ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setItems(@NonNull List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((PageItem<?>) object).view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T item = items.get(position);
        if (item.view.getParent() == null) {
            container.addView(item.view);
        }
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((PageItem<?>) object).view);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = items.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    /**
     * One page: its view, inflated from the layout, and the data it shows.
     */
    public static class PageItem<D> {
        protected final View view;
        protected final D data;

        protected PageItem(@LayoutRes int layout, @NonNull Context context, @NonNull ViewPager viewPager, @NonNull D data) {
            this.view = LayoutInflater.from(context).inflate(layout, viewPager, false);
            this.data = data;
        }

        @SuppressWarnings("unchecked")
        protected final <V extends View> V findView(@IdRes int id) {
            return (V) view.findViewById(id);
        }
    }
}
