/*
 * Binds fragment_list_comment to ListCommentFragment's list and addComment fields and routes
 * addComment clicks to clickAddComment(). The lifecycle links the steps in order: onCreate
 * registers with this instance's notifier, onCreateView stores the root, and onViewCreated
 * notifies. onViewChanged then does the binding and starts the parent's paging through initView().
 */
package com.misano.digidental.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.misano.digidental.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of ListCommentFragment that inflates its layout, binds the view fields and wires the clicks,
 * then calls initView. The fields are cleared when the view is destroyed.
 */
public final class ListCommentFragment_
    extends ListCommentFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in init_ must land on this instance's notifier, so it is made
        // current first and the previous notifier restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the window between onCreateView and onDestroyView, and the cast is
        // unchecked.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority. Inflation is the fallback and does not attach, because
        // the fragment manager attaches the returned view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_list_comment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        list = null;
        // Releasing both views here means no destroyed view is kept after this call.
        addComment = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's hook, so binding and the first page request happen only once the
        // view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ListCommentFragment_.FragmentBuilder_ builder() {
        return new ListCommentFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        addComment = ((Button) hasViews.internalFindViewById(R.id.addComment));
        // If the layout has no addComment view, no listener is attached and nothing throws, and
        // initView() still runs.
        if (addComment!= null) {
            addComment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Calls the parent's package-private handler, which opens the comment form
                    // with this fragment's productId.
                    ListCommentFragment_.this.clickAddComment();
                }

            });
        }
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ListCommentFragment_.FragmentBuilder_, ListCommentFragment>
    {


        @Override
        public ListCommentFragment build() {
            // Returns the subclass so the bindings apply, with the builder's args as its
            // arguments.
            ListCommentFragment_ fragment_ = new ListCommentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
