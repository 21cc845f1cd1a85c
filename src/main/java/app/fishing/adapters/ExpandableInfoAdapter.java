/*
 * Feeds an expandable list where each group heading maps, through the children map keyed by the
 * group object itself, to a list of HTML strings. Headers are drawn bold, while child rows render
 * their HTML and make links clickable. Group and child ids are simply their positions, and the ids
 * are reported as unstable.
 */
package app.fishing.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galvolio.fishing.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableInfoAdapter extends BaseExpandableListAdapter  {
    private Context context;
    private List groups;
    /**
     * Keyed by the group objects in groups; each value is the List of child strings for that
     * group.
     */
    private HashMap children;

    public ExpandableInfoAdapter(Context context, List groups, HashMap children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child list is found by the group's value, not its position, so two equal group
        // entries share one list.
        List chList = (List) children.get(groups.get(groupPosition));
        return chList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        String txt = (String) getChild(groupPosition, childPosition);

        if (convertView == null){
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.li_third, null);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.lbListItem);
        // Child text is parsed as HTML, so markup in the strings becomes styled text and anchors.
        tv.setText(Html.fromHtml(txt));
        tv.setLinkTextColor(Color.WHITE);

        // Group 11 relies on its HTML anchors and only enables link clicks. Every other group
        // instead has Linkify scan the text for all the link patterns Linkify.ALL covers.
        if (groupPosition == 11)
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        else
            Linkify.addLinks(tv, Linkify.ALL);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List chList = (List) children.get(groups.get(groupPosition));
        return chList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String txt = (String) getGroup(groupPosition);

        if (convertView == null){
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.li_second, null);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.lbListHead);
        // Passing null keeps the default typeface family while forcing bold.
        tv.setTypeface(null, Typeface.BOLD);
        tv.setText(txt);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
