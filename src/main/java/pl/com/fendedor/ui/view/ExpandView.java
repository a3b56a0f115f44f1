/*
 * One row of a collapsible category tree. addChildren builds a child ExpandView for every
 * category, recursing into its subcategories, and keeps them in a list; expand attaches them to
 * the inner layout and collapse detaches them. Expanding or collapsing tells the enclosing
 * ExpandView, three parents up, to hide or show its separators. Rows without children are not
 * expandable and open CategoryActivity when tapped, using the id and path set beforehand.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pl.com.fendedor.R;
import pl.com.fendedor.api.model.CategoryRO;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.ui.activity.CategoryActivity;

public class ExpandView extends RelativeLayout {

    /**
     * One indent step; setName multiplies it by the nesting level.
     */
    private static final float LEFT_PADDING = Utilities.convertDpToPixel(16);

    private float nestingLevel;
    private long categoryId;
    private String path;

    private boolean expandable;
    private boolean expanded;

    @BindView(R.id.name)
    TextView nameTextView;
    @BindView(R.id.arrow)
    ImageView arrowImageView;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.separator)
    View separator;
    @BindView(R.id.separator_top)
    View separatorTop;

    /**
     * Children are built once and kept here. collapse only detaches them from the layout, so the
     * same views are reused on the next expand.
     */
    private List<ExpandView> children;

    @ColorInt
    private int colorPrimary;

    public ExpandView(@NonNull Context context) {
        super(context);
        init();
    }

    public ExpandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ExpandView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        colorPrimary = Utilities.getColor(getContext(), R.color.colorPrimary);

        inflate(getContext(), R.layout.view_expand, this);
        ButterKnife.bind(this, this);

        nestingLevel = 0f;
        children = new ArrayList<>();

        expanded = false;
        expandable = true;
    }

    @OnClick(R.id.header)
    void onHeaderClick() {
        // Leaf rows, where addChildren got an empty list, open the category instead of toggling.
        if (expandable) {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        } else {
            onNameClick();
        }
    }

    @OnClick(R.id.name)
    void onNameClick() {
        // The path is joined with " > " into a breadcrumb for the category screen.
        Intent intent = CategoryActivity.createIntent(getContext(), categoryId, Utilities.createBreadCrumb(path, " > "));
        getContext().startActivity(intent);
    }

    private void expand() {
        // Each child is collapsed before being attached, so subtrees always reopen closed.
        for (ExpandView expandView : children) {
            expandView.collapse();

            linearLayout.addView(expandView);
        }

        arrowImageView.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
        nameTextView.setTextColor(colorPrimary);

        separatorTop.setVisibility(VISIBLE);
        separator.setVisibility(VISIBLE);

        expanded = true;

        // The code expects the enclosing ExpandView three levels up. A null parent anywhere in
        // that chain throws, and the catch lets expand finish without notifying anyone.
        try {
            // notify the enclosing ExpandView, if any
            ViewParent viewParent = getParent().getParent().getParent();

            if (viewParent instanceof ExpandView) {
                ((ExpandView) viewParent).childExpanded();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void collapse() {
        // Detaches the children but keeps them in the list.
        linearLayout.removeAllViews();

        arrowImageView.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        nameTextView.setTextColor(Color.BLACK);

        separatorTop.setVisibility(INVISIBLE);
        separator.setVisibility(INVISIBLE);

        expanded = false;

        // As in expand, a missing ancestor is tolerated and simply not notified.
        try {
            // notify the enclosing ExpandView, if any
            ViewParent viewParent = getParent().getParent().getParent();

            if (viewParent instanceof ExpandView) {
                ((ExpandView) viewParent).childCollapsed();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Called by an expanded child: this row's separators are hidden while the child shows its own.
     */
    public void childExpanded() {
        separatorTop.setVisibility(INVISIBLE);
        separator.setVisibility(INVISIBLE);
    }

    /**
     * Called by a child that collapsed, restoring this row's separators.
     */
    public void childCollapsed() {
        separatorTop.setVisibility(VISIBLE);
        separator.setVisibility(VISIBLE);
    }

    public void setCategoryId(long id) {
        this.categoryId = id;
    }

    public void setName(String name, float nestingLevel) {
        this.nestingLevel = nestingLevel;
        nameTextView.setText(name);
        // Example: at nesting level 2 the name is indented by 2 × 16dp, converted to pixels.
        nameTextView.setPadding((int)(LEFT_PADDING * nestingLevel) ,0, 0, 0);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void addChildren(List<CategoryRO> children) {

        // An empty list makes the row a leaf: the arrow is hidden and header taps open the
        // category.
        if (children.size() == 0) {
            expandable = false;

           arrowImageView.setVisibility(INVISIBLE);
        }

        Context context = getContext();

        for (CategoryRO categoryRO : children) {
            ExpandView expandView = new ExpandView(context);
            expandView.setCategoryId(categoryRO.getId());
            // Children sit one level deeper. setName runs before addChildren, so grandchildren
            // read the updated level.
            expandView.setName(categoryRO.getName(), nestingLevel + 1f);
            expandView.setPath(categoryRO.getPath());

            expandView.addChildren(categoryRO.getChildren());

            this.children.add(expandView);
        }
    }
}
