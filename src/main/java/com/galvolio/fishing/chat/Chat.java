/*
 * Runs the in-game chat panel on views created elsewhere: a message list, an input box, send and
 * user-list buttons, a user-list panel with pond, friends, ignore and team tabs, and the chat
 * button that shows or hides the panel. One instance is kept through InitInstance and getInstance.
 * Incoming messages arrive through addAndNotify, which posts to the UI thread, appends to a static
 * history of at most 100 entries, and may play a sound and switch the chat button to an alert
 * icon. Outgoing text goes to Client.sendMessAsync, addressed to all or to one login written as
 * 'login>> text'. ULTask loads the user list through Client, sorts it into pond, friends and
 * ignore lists and shows the pond tab, and a long press on a user opens a dialog leading to friend
 * and ignore changes, a complaint, or a two-step money transfer.
 */
package com.galvolio.fishing.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolio.fishing.R;
import com.galvolio.fishing.net.Client;
import com.galvolio.fishing.obj.Mess;
import com.galvolio.fishing.obj.UserOnline;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.fishing.sync.FileUtils;

/**
 * Holds references to views created by another screen and wires their listeners in the
 * constructor; it sets no layout of its own.
 */
public class Chat extends Activity
{
    /**
     * Chat history shared by every instance, so messages survive InitInstance replacing the
     * instance; the chat adapter wraps this same list, and addAndNotify trims it to the newest
     * 100.
     */
    private static ArrayList<Mess> messages = new ArrayList<>();
    /**
     * Loaded from CHAT_ALL_NOTIFY in the constructor; when true, messages not addressed to the own
     * login can also trigger the sound and the alert icon.
     */
    public static boolean chatAllNotify;
    /**
     * Loaded from CHAT_TRANSPARENT and kept in step by setChatTransparent and
     * setChatNoTransparent.
     */
    public static boolean chatTransparent;
    /**
     * True while the chat button shows the alert icon; for general messages it blocks further
     * sound and icon until setDefaultChatIcon clears it.
     */
    public boolean chatCustomIcon = false;
    /**
     * Full user list that ULTask reads after Client.getUserList; it is not assigned anywhere in
     * this class.
     */
    public ArrayList<UserOnline> userOnline;
    /**
     * The three lists are rebuilt by ULTask from userOnline: online users of the own pond, frig
     * value 1, and frig value 2. Each is null until a load finds userOnline set, and the tab
     * handlers treat null as not loaded.
     */
    public ArrayList<UserOnline> userPond;
    public ArrayList<UserOnline> userFriends;
    public ArrayList<UserOnline> userIgnore;
    /**
     * Set by InitInstance and cleared by finish, so getInstance returns null before the first init
     * or after finish.
     */
    private static Chat instance;
    private ArrayAdapter<Mess> adapter;
    private LinearLayout chatLay, chatUL;
    private Button send, ul, chatButton;
    private EditText mEdit;
    private ListView mList, uList;
    private TextView pond, friends, ignore, team;
    /**
     * Times in milliseconds of the last accepted send and the last user-list refresh. Because they
     * start at 0, the first press of each button passes its throttle.
     */
    private long send_presed, ul_presed;
    private Context context;
    /**
     * Pool of up to 10 simultaneous streams on the music stream; InitInstance releases it when the
     * instance is replaced.
     */
    private SoundPool sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    /**
     * Sound id returned by load and played by playChatSound.
     */
    private int soundChat;


    /**
     * Stores the views, applies the saved settings, then attaches every listener. Later calls work
     * on these stored views, so they must remain the ones on screen for as long as the instance is
     * used.
     */
    public Chat(LinearLayout chatLay, LinearLayout chatUL, ListView mList, ListView uList,  EditText msg_edit, Button btn_send,
                Button btn_ul, Button buttonChat, TextView pondTab, TextView friendsTab, TextView ignoreTab, TextView teamTab, Context context)
    {
        this.chatLay = chatLay;
        this.chatUL = chatUL;
        this.mList = mList;
        this.uList = uList;
        this.mEdit = msg_edit;
        this.send = btn_send;
        this.ul = btn_ul;
        this.chatButton = buttonChat;
        this.context = context;
        this.pond = pondTab;
        this.friends = friendsTab;
        this.ignore = ignoreTab;
        this.team = teamTab;
        SharedPreferences sp = context.getSharedPreferences("FFF-ANDROID", MODE_PRIVATE);
        // Each setting is stored as an int; only 1 turns it on, and any other value or a missing
        // key leaves it off.
        if(sp.getInt("CHAT_ALL_NOTIFY",0)==1)
        {
            Chat.chatAllNotify = true;
        }
        else
        {
            Chat.chatAllNotify = false;
        }
        if(sp.getInt("CHAT_TRANSPARENT",0)==1)
        {
            Chat.chatTransparent = true;
        }
        else
        {
            Chat.chatTransparent = false;
        }


        // Applying the saved mode writes chatTransparent again, so the static field and the look
        // agree.
        if(chatTransparent)
        {
            setChatTransparent();
        }
        else
        {
            setChatNoTransparent();
        }

        setDefaultChatIcon();
        soundChat = sounds.load(context,R.raw.chat,1);
        // создаем адаптер
        adapter = new MyChatAdapter(context, messages);
        // устанавливаем для списка адаптер
        mList.setAdapter(adapter);


        // The chat button cycles through three states: if the chat is shown, it is hidden and the
        // keyboard closed; if the user list is shown, the list is swapped for the chat; otherwise
        // the chat opens. Every press first resets the alert icon.
        buttonChat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setDefaultChatIcon();
                if (isvisible()){
                    invisible();
                    FileUtils.hideKeyboard(context,v);
                }
                else if (isULvisible()){
                    ULinvisible();
                    visible();
                }
                else{
                    visible();

                }

            }
        });

        // Each tab handler underlines its own label through an HTML u tag and redraws the other
        // two plain; the team label itself is never restyled.
        pond.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                String htmlString="<u>"+context.getResources().getString(R.string.chat_tr_pond)+"</u>";
                pond.setText(Html.fromHtml(htmlString));
                htmlString=context.getResources().getString(R.string.chat_tr_fr);
                friends.setText(Html.fromHtml(htmlString));
                htmlString=context.getResources().getString(R.string.chat_tr_ign);
                ignore.setText(Html.fromHtml(htmlString));
                // Null means no load has produced data yet and shows the error row. An empty pond
                // list shows an empty list with no text, unlike the friends and ignore tabs.
                if(userPond != null)
                {
                    uList.setAdapter(new UserListAdapter(context, userPond, false));
                }
                else
                {
                    String [] values = new String[] { context.getResources().getString( R.string.chat_tr_userlist_err)  };
                    uList.setAdapter(new ArrayAdapter<String>(context,  R.layout.ulist_item, values));
                }

            }
        });

        friends.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String htmlString=context.getResources().getString(R.string.chat_tr_pond);
                pond.setText(Html.fromHtml(htmlString));
                htmlString="<u>"+context.getResources().getString(R.string.chat_tr_fr)+"</u>";
                friends.setText(Html.fromHtml(htmlString));
                htmlString=context.getResources().getString(R.string.chat_tr_ign);
                ignore.setText(Html.fromHtml(htmlString));
                // Both null and empty show the single 'empty' row here; the true flag turns on the
                // pond name and online dot in each row.
                if(userFriends != null && userFriends.size() > 0)
                {
                    uList.setAdapter(new UserListAdapter(context, userFriends, true));
                }
                else
                {
                    String [] values = new String[] { context.getResources().getString( R.string.chat_tr_userlist_empty)  };
                    uList.setAdapter(new ArrayAdapter<String>(context,  R.layout.ulist_item, values));
                }
            }
        });

        ignore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String htmlString=context.getResources().getString(R.string.chat_tr_pond);
                pond.setText(Html.fromHtml(htmlString));
                htmlString=context.getResources().getString(R.string.chat_tr_fr);
                friends.setText(Html.fromHtml(htmlString));
                htmlString="<u>"+context.getResources().getString(R.string.chat_tr_ign)+"</u>";
                ignore.setText(Html.fromHtml(htmlString));
                if(userIgnore != null && userIgnore.size() > 0)
                {
                    uList.setAdapter(new UserListAdapter(context, userIgnore, true));
                }
                else
                {
                    String [] values = new String[] { context.getResources().getString( R.string.chat_tr_userlist_empty)  };
                    uList.setAdapter(new ArrayAdapter<String>(context,  R.layout.ulist_item, values));
                }
            }
        });
        team.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String htmlString=context.getResources().getString(R.string.chat_tr_pond);
                pond.setText(Html.fromHtml(htmlString));
                htmlString=context.getResources().getString(R.string.chat_tr_fr);
                friends.setText(Html.fromHtml(htmlString));
                htmlString=context.getResources().getString(R.string.chat_tr_ign);
                ignore.setText(Html.fromHtml(htmlString));
                // The team tab has no user data behind it and shows one fixed row.
                String [] values = new String[] { context.getResources().getString(R.string.chat_tr_team_none) };
                uList.setAdapter(new ArrayAdapter<String>(context, R.layout.ulist_item, values));
            }
        });
        send.setOnClickListener(new OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Sends only when the trimmed text is non-empty and more than 1000 ms have passed
                // since the last accepted send; the single & evaluates both sides, which only read
                // values.
                if(!mEdit.getText().toString().trim().isEmpty()
                        & send_presed+1000<System.currentTimeMillis())
                {
                    String msg = mEdit.getText().toString().trim();
                    String to ="all";
                    // A message of the form login>> text addresses one user, so 'bob>> hi' gives
                    // to 'bob' and msg 'hi'; without the separator the message goes to 'all'.
                    if(msg.contains(">>"))
                    {
                        String[] splitString = msg.split(">>");
                        // split drops trailing empty parts, so 'bob>>' yields one part and msg
                        // keeps the separator; the check below then refuses it, the field keeps
                        // its text and the timer is not restarted.
                        if(splitString.length>1)
                        {
                            msg = splitString[1].trim();
                            to = splitString[0].trim();
                        }

                    }
                    // Nothing is sent if the text is empty after the split or still contains >>.
                    if(!msg.isEmpty()&!msg.contains(">>"))
                    {
                        // Sender id, login and pond come from Data. The field is cleared and the
                        // time stamped only after the message is handed to sendMessAsync.
                        Client.getInstance().sendMessAsync(new Mess(Data.id,Data.login,to,msg,Data.pond));
                        mEdit.setText("");
                        send_presed = System.currentTimeMillis();
                    }
                }
            }
        });

        ul.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FileUtils.hideKeyboard(context,v);
                // The keyboard closes on every press, but a new ULTask starts at most once per
                // 2500 ms.
                if(ul_presed+2500<System.currentTimeMillis())
                {
                    new ULTask().execute();
                    ul_presed = System.currentTimeMillis();
                }
            }
        });

        mList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // Tapping a message fills the input with a reply address and keeps the text
                    // already typed after any existing address.
                    Mess m = (Mess) mList.getItemAtPosition(position);
                    String msg = mEdit.getText().toString();
                    if(msg.contains(">>"))
                    {
                        // If the field holds only 'bob>>', split gives one part and index 1
                        // throws; the empty catch swallows this, so the tap does nothing.
                        String[] splitString = msg.split(">>");
                        msg = splitString[1].trim();
                    }
                    // Messages with sender id 0 are not turned into replies. For a message from
                    // another user the reply goes to its sender with '%' stripped, and for one's
                    // own message it goes to that message's recipient, which may be 'all'. For
                    // example, one's own message to 'ann' with 'hi' typed gives 'ann>> hi'.
                    if(m.getFromID()!=0) {
                        if (m.getFrom().replace("%", "").compareTo(Data.login) != 0) {
                            mEdit.setText(m.getFrom().replace("%", "")+ ">> " + msg);
                            mEdit.setSelection(mEdit.getText().length());
                        } else {
                            mEdit.setText(m.getTo() + ">> " + msg);
                            mEdit.setSelection(mEdit.getText().length());
                        }
                    }
                }
                catch (Exception e){};
            }
        });

        uList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // On a user row the cast succeeds. On a placeholder row holding a String, the
                    // ClassCastException is swallowed, so status rows do nothing when tapped.
                    UserOnline user = (UserOnline) uList.getItemAtPosition(position);
                    // Prefills 'login>> ', swaps the list panel for the chat, and puts the cursor
                    // at the end.
                    mEdit.setText(user.getLogin()+">> ");
                    mEdit.setSelection(mEdit.getText().length());
                    ULinvisible();
                    visible();
                    mEdit.requestFocus();
                }
                catch (Exception e){};
            }
        });
        uList.setOnItemLongClickListener(new OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    UserOnline user = (UserOnline) uList.getItemAtPosition(position);
                    // The long press opens the user dialog; returning true consumes the event, so
                    // no normal click follows.
                    showCustomDialog(user);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * Each call replaces the instance, releasing the sounds of the one before, and rebinds all
     * listeners on the given views.
     */
    public static synchronized void InitInstance(LinearLayout chatLay, LinearLayout chatUL,ListView mList, ListView uList,  EditText msg_edit, Button btn_send, Button btn_ul, Button buttonChat, TextView pondTab, TextView friendsTab, TextView ignoreTab, TextView teamTab, Context context) {
        if (instance != null)
            instance.sounds.release();
        instance = new Chat(chatLay, chatUL, mList, uList, msg_edit, btn_send, btn_ul, buttonChat, pondTab, friendsTab, ignoreTab, teamTab, context);
    }

    public static synchronized Chat getInstance() {
        return instance;
    }


    private void showComplaintDialog(final UserOnline uo)
    {
        // The dialog is not cancelable, so only its own buttons close it. Text shorter than 3
        // characters leaves it open with a toast.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.complaint_dialog);
        dialog.setCancelable(false);
        final TextView tvLogin =  dialog.findViewById(R.id.textViewCOMLPAINTLOGIN);
        final Button send = dialog.findViewById(R.id.buttonCOMLPAINTSEND);
        final Button cancel = dialog.findViewById(R.id.buttonCOMLPAINTCANCEL);
        final EditText edit = dialog.findViewById(R.id.editTextCOMLPAINTTEXT);
        tvLogin.setText(uo.getLogin());

        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edit.getText().toString().length()<3)
                {
                    Toast.makeText(Chat.this.context, context.getResources().getString(R.string.chat_claim_short_err), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Matches when the listed login equals the own login, whatever the case.
                    if(uo.getLogin().toLowerCase().compareTo( Data.login.toLowerCase())==0)
                    {
                        dialog.cancel();
                        Toast.makeText(Chat.this.context, context.getResources().getString(R.string.chat_claim_cant_err), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        dialog.cancel();
                        // The complaint is a Client 'complaint' message whose object is a
                        // two-element array: the target login, then the typed text as entered,
                        // untrimmed.
                        Mess m = Client.getInstance().simpleMess("complaint");
                        m.setObject(new String[]{uo.getLogin(),edit.getText().toString()});
                        Client.getInstance().sendMessAsync(m);
                    }

                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }


    private void showCustomDialog(final UserOnline uo)
    {
        // Long-press dialog for one user that shows the premium mark, level and XP, and offers
        // transfer, friend or ignore changes, and a complaint.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(true);

        final ImageView ivPrem =  dialog.findViewById(R.id.imageViewCUSHERPREM);
        final TextView tvLogin =  dialog.findViewById(R.id.textViewCUSHERLOGIN);
        final TextView tvLV =  dialog.findViewById(R.id.textViewCUSHERMOSS);
        final TextView tvXP =  dialog.findViewById(R.id.textViewCUSHERFLOOR);
        final Button pay = dialog.findViewById(R.id.buttonCUSHERPAY);
        final Button to_fr = dialog.findViewById(R.id.buttonCUSHERTOFR);
        final Button to_ig = dialog.findViewById(R.id.buttonCUSHERTOIG);
        final Button to_cm = dialog.findViewById(R.id.buttonCUSHERTOPOL);
        // Any premium value above 0 shows the same mark here; only the row adapter distinguishes
        // the levels.
        if(uo.getPremium()>0)
            ivPrem.setImageResource(R.drawable.prem);
        else ivPrem.setImageResource(R.drawable.dprem);

        // Matched by id, one's own entry gets no friend or ignore buttons.
        if(uo.getId()==Data.id)
        {
            to_fr.setVisibility(View.GONE);
            to_ig.setVisibility(View.GONE);
        }
        else
        {
            // Uses the same frig values ULTask sorts by. 0 offers adding to either list, 1 offers
            // removing the friend, and 2 offers removing from ignore; any other value leaves the
            // buttons as the layout defines them.
            switch (uo.getFrig())
            {
                case 0:
                    to_fr.setVisibility(View.VISIBLE);
                    to_ig.setVisibility(View.VISIBLE);
                    to_fr.setText(context.getResources().getString(R.string.chat_tr_tofr));
                    to_ig.setText(context.getResources().getString(R.string.chat_tr_toig));
                    break;
                case 1:
                    to_fr.setVisibility(View.VISIBLE);
                    to_fr.setText(context.getResources().getString(R.string.chat_tr_outfr));
                    to_ig.setVisibility(View.GONE);
                    break;
                case 2:
                    to_fr.setVisibility(View.GONE);
                    to_ig.setVisibility(View.VISIBLE);
                    to_ig.setText(context.getResources().getString(R.string.chat_tr_outig));
                    break;
            }
        }

        tvLogin.setText(uo.getLogin());
        tvLV.setText(context.getResources().getString(R.string.chat_tr_cust_lv_v)+uo.getLv());
        tvXP.setText(context.getResources().getString(R.string.chat_tr_cust_xp_v)+uo.getXp());

        pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showFisherPayDialog(uo);
            }
        });

        to_fr.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tabs are locked and a 'working' row shown before the network call, which
                // runs on a plain thread; all UI changes from that thread go through the
                // runOnUiThread helpers.
                dialog.cancel();
                ulHeadClicable(false);
                String [] values = new String[] { context.getResources().getString( R.string.chat_tr_workupl)  };
                uList.setAdapter(new ArrayAdapter<String>(context,  R.layout.ulist_item, values));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The same call with 1 serves both adding and removing. The toast depends
                        // on uo.getFrig() read after the call: 1 shows added, 0 shows removed, and
                        // any other value shows none.
                        boolean res = Client.getInstance().toFrOrIg(uo.getId(),1);
                        // Both helpers post to the UI thread in this order, so the new ULTask's
                        // onPreExecute locks the tabs first and the later post unlocks them.
                        ulUpdate();
                        ulHeadClicable(true);
                        if(res) {
                            if(uo.getFrig()==1)
                               toastShow(uo.getLogin()+" "+context.getResources().getString( R.string.chat_tr_cust_tofr_addeded));
                            else
                            if(uo.getFrig()==0)
                                toastShow(uo.getLogin()+" "+context.getResources().getString( R.string.chat_tr_cust_tofr_deleted));
                        }
                        else {
                            toastShow(context.getResources().getString(R.string.chat_tr_cust_eifr));
                        }
                    }
                }).start();
            }
        });

        to_ig.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                ulHeadClicable(false);
                String [] values = new String[] { context.getResources().getString( R.string.chat_tr_workupl)  };
                uList.setAdapter(new ArrayAdapter<String>(context,  R.layout.ulist_item, values));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Works like the friend action with value 2; the toast is chosen by
                        // getFrig after the call, 2 for added and 0 for removed.
                        boolean res = Client.getInstance().toFrOrIg(uo.getId(),2);
                        ulUpdate();
                        ulHeadClicable(true);
                        if(res) {
                            if(uo.getFrig()==2)
                                toastShow(uo.getLogin()+" "+context.getResources().getString( R.string.chat_tr_cust_toig_addeded));
                            else
                            if(uo.getFrig()==0)
                                toastShow(uo.getLogin()+" "+context.getResources().getString( R.string.chat_tr_cust_toig_deleted));
                        }
                        else {
                            toastShow(context.getResources().getString( R.string.chat_tr_cust_eiig));
                        }
                    }
                }).start();
            }
        });

        to_cm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showComplaintDialog(uo);
            }
        });


        dialog.show();
    }

    private void showFisherPayCONFIRMDialog(final UserOnline uo,final int sum)
    {
        // Second step of a transfer, reached only from showFisherPayDialog after its checks; it is
        // not cancelable, so only its buttons close it.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.transfer_confirm_dialog);
        dialog.setCancelable(false);

        final TextView tvLogin =  dialog.findViewById(R.id.textViewSENDPLAYER);
        final TextView tvSend =  dialog.findViewById(R.id.textViewSENDSUM);
        final TextView tvCommission =  dialog.findViewById(R.id.textViewCOMMISION);
        final TextView tvTotal =  dialog.findViewById(R.id.textViewTOTAL);
        final Button send = dialog.findViewById(R.id.buttonSEND);
        final Button cancel = dialog.findViewById(R.id.buttonCANCEL);
        // For positive sums the fee is the sum divided by 10, rounded up: 25 gives (24/10)+1 = 3
        // and a total of 28, 10 gives 1, and 11 gives 2.
        int commission = ((sum-1)/10)+1;
        tvLogin.setText(uo.getLogin());
        tvSend.setText(""+sum+" F");
        tvCommission.setText(""+(commission)+" F");
        tvTotal.setText(""+(commission+sum)+" F");

        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Only the login and the sum are passed; the fee is shown here but not sent.
                Client.getInstance().tx(uo.getLogin(),sum);
            }
        });

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    private void showFisherPayDialog(final UserOnline uo)
    {
        // First step of a transfer: reads a whole-number sum, rejects zero, negatives, oneself and
        // a balance that does not cover sum plus fee, then opens the confirm dialog.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.transfer_sum_dialog);
        dialog.setCancelable(true);

        final TextView tvLogin =  (TextView) dialog.findViewById(R.id.textViewTXLogtin);
        final Button ok = (Button) dialog.findViewById(R.id.buttonTXOK);
        final Button cancel = (Button) dialog.findViewById(R.id.buttonTXCANCEL);
        final EditText edit = (EditText) dialog.findViewById(R.id.editTextTXSUM);
        tvLogin.setText(uo.getLogin());

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Empty text, non-digits or a value beyond int range throw
                    // NumberFormatException; the catch closes the dialog with a generic toast.
                    int sum = Integer.parseInt(edit.getText().toString());
                    // Zero or a negative sum keeps the dialog open for another try.
                    if(sum<=0)
                        Toast.makeText(Chat.this.context, "Сумма перевода должна быть больше 0", Toast.LENGTH_SHORT).show();
                    else
                    {
                        // A transfer to oneself is matched by trimmed, case-insensitive login and
                        // closes the dialog.
                        if (uo.getLogin().trim().toLowerCase().compareTo(Data.login.trim().toLowerCase()) == 0) {
                            dialog.cancel();
                            Toast.makeText(Chat.this.context, "Переводить фишеры самому себе не лучшая идея.", Toast.LENGTH_SHORT).show();
                        }
                        else
                            {
                                // The balance must cover the sum plus the fee computed exactly as
                                // in the confirm dialog. With 25 requested, at least 28 is needed;
                                // the total is a long, so a sum near the int limit cannot wrap.
                                if (Data.userData.getRmoney() < (long) sum+((sum-1)/10)+1) {
                                    Toast.makeText(Chat.this.context, "Недостаточно средств", Toast.LENGTH_SHORT).show();
                                } else {
                                    dialog.cancel();
                                    showFisherPayCONFIRMDialog(uo, sum);
                                }
                        }
                    }
                }
                catch (Exception e){
                    dialog.cancel();
                    Toast.makeText(Chat.this.context, "Упсс... Ошибочка!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    private void toastShow(final String mess)
    {
        // Posts the toast to the UI thread so worker threads, such as the friend and ignore calls,
        // can report results.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Chat.this.context, mess, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ulHeadClicable(final boolean able)
    {
        // Locks or unlocks all four tab labels together on the UI thread while a list load is in
        // progress.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(able)
                {
                    pond.setClickable(true);
                    friends.setClickable(true);
                    ignore.setClickable(true);
                    team.setClickable(true);
                }
                else
                {
                    pond.setClickable(false);
                    friends.setClickable(false);
                    ignore.setClickable(false);
                    team.setClickable(false);
                }

            }
        });
    }


    private void ulUpdate()
    {
        // AsyncTask.execute must be called on the UI thread, so the task is started through a post
        // and ulUpdate can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ULTask().execute();
            }
        });
    }
    /**
     * Refreshes the user list in three steps. onPreExecute shows the list panel with a 'working'
     * row and locks the tabs, doInBackground asks Client for the list and splits it, and
     * onPostExecute selects the pond tab and shows its list.
     */
    class ULTask extends AsyncTask<Void, Void, String>
    {

        private String responseString;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ulHeadClicable(false);
            String [] values = new String[] { context.getResources().getString( R.string.chat_tr_workupl)  };
            uList.setAdapter(new ArrayAdapter<String>(context,  R.layout.ulist_item, values));
            // Hides the chat panel so the list panel takes its place.
            invisible();
            ULvisible();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The lists below are split from whatever userOnline holds once getUserList returns;
            // if it is still null, the three lists keep their previous contents.
            Client.getInstance().getUserList();
            if(userOnline != null)
            {
                // New lists replace the old ones instead of clearing them, so adapters already
                // built keep showing their old lists.
                userPond = new ArrayList<>();
                userFriends = new ArrayList<>();
                userIgnore = new ArrayList<>();
                for (UserOnline u : userOnline)
                {
                    // A user can land in the pond list and also in friends or ignore; because of
                    // the else, friends and ignore exclude each other.
                    if(u.getPond()==Data.pond && u.isOnline())
                        userPond.add(u);
                    if(u.getFrig()==1)
                        userFriends.add(u);
                    else
                    if(u.getFrig()==2)
                        userIgnore.add(u);
                }
            }
            return responseString;

        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Any exception while updating the views is swallowed, leaving the panel as it was.
            try
            {
                String htmlString="<u>"+context.getResources().getString(R.string.chat_tr_pond)+"</u>";
                pond.setText(Html.fromHtml(htmlString));
                htmlString=context.getResources().getString(R.string.chat_tr_fr);
                friends.setText(Html.fromHtml(htmlString));
                htmlString=context.getResources().getString(R.string.chat_tr_ign);
                ignore.setText(Html.fromHtml(htmlString));
                ulHeadClicable(true);
                // Always switches back to the pond tab; userPond is null only if no load has ever
                // found userOnline set.
                if(userPond != null)
                {
                    uList.setAdapter(new UserListAdapter(context,  userPond, false));
                }
                else
                {
                    String [] values = new String[] { context.getResources().getString( R.string.chat_tr_userlist_err)  };
                    uList.setAdapter(new ArrayAdapter<String>(context,  R.layout.ulist_item, values));
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    public void ULinvisible()
    {
        chatUL.setVisibility(View.GONE);
    }

    public void ULvisible()
    {
        chatUL.setVisibility(View.VISIBLE);
    }

    public synchronized void addAndNotify(final Mess m)
    {
        // synchronized guards only the posting. The body runs later on the UI thread, which keeps
        // changes to messages in step with the adapter.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(messages==null)
                    messages = new ArrayList<>();
                // History is capped at 100 entries: at 100 the oldest is removed before adding, so
                // the size stays at 100.
                if(messages.size()>99)
                {
                    messages.remove(0);
                    adapter.notifyDataSetChanged();
                }
                messages.add(m);
                adapter.notifyDataSetChanged();
                // The sender is compared trimmed, case-insensitively and without '%', and one's
                // own messages raise no alert.
                if(Data.login.trim().toLowerCase().compareTo(m.getFrom().trim().toLowerCase().replace("%", ""))!=0)
                {
                    // A message addressed to the own login plays the sound every time, and also
                    // sets the alert icon when the chat is hidden.
                    if (Data.login.trim().toLowerCase().compareTo(m.getTo().trim().toLowerCase()) == 0) {
                        playChatSound();
                        if(!isvisible())
                        {
                            chatCustomIcon = true;
                            setCustomChatIcon();
                        }
                    }
                    else
                    {
                        // Other messages alert only when chatAllNotify is on, the chat is hidden
                        // and no alert is pending. After the first alert further ones stay silent
                        // until setDefaultChatIcon runs, as it does on each chat button press.
                        if(Chat.chatAllNotify&!chatCustomIcon&!isvisible()) {
                            playChatSound();
                            chatCustomIcon = true;
                            setCustomChatIcon();
                        }
                    }
                }
            }
        });


    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared instance, so getInstance returns null afterwards.
        instance = null;
    }

    public void invisible()
    {
        // Hiding the chat also discards the typed text.
        mEdit.setText("");
        chatLay.setVisibility(View.GONE);
    }

    public boolean isULvisible()
    {
        return (chatUL.getVisibility() == View.VISIBLE);
    }

    public boolean isvisible()
    {

        return (chatLay.getVisibility() == View.VISIBLE);
    }


    public synchronized void playChatSound()
    {
        // Plays at full volume on both channels, priority 0, no loop, at 1.5 times the normal
        // rate.
        this.sounds.play(soundChat, 1f, 1f, 0, 0, 1.5f);
    }

    public void setChatNoTransparent()
    {
        // Opaque look, with colors given as RRGGBB.
        chatLay.setBackgroundColor(Color.parseColor("#8DB58D"));
        mEdit.setBackgroundColor(Color.parseColor("#FFFFFF"));
        send.setBackgroundResource(R.drawable.rounded_button);
        ul.setBackgroundResource(R.drawable.rounded_button_stroke);
        Chat.chatTransparent = false;
    }

    public void setChatTransparent()
    {
        // Same colors with an AF alpha byte (175 of 255) in front, plus the translucent button
        // drawables.
        chatLay.setBackgroundColor(Color.parseColor("#AF8DB58D"));
        mEdit.setBackgroundColor(Color.parseColor("#AFFFFFFF"));
        send.setBackgroundResource(R.drawable.rounded_button_tr);
        ul.setBackgroundResource(R.drawable.rounded_button_tr_stroke);
        Chat.chatTransparent = true;
    }

    public void setCustomChatIcon()
    {
        // Each call starts its own thread, which polls Data.visibleOnScreen every 200 ms and
        // changes the button background once it is true; interrupts are ignored and the loop
        // continues. The callers set chatCustomIcon, not this method.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("TAG","setCustomChatIcon activate");
                // wait until the game screen is shown again
                while (!Data.visibleOnScreen)
                {
                    try
                    {
                        Thread.sleep(200);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                Log.d("TAG", "setCustomChatIcon set icon");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatButton.setBackgroundResource(R.drawable.hint_chat);
                    }
                });
            }
        }).start();
    }

    public void setDefaultChatIcon()
    {
        // Chooses the selector by locale: 'ru' gets chat_button_selector and any other language
        // gets the en_ variant. Clearing chatCustomIcon allows general-message alerts again.
        if(!Locale.getDefault().getLanguage().equals("ru"))
            chatButton.setBackgroundResource(R.drawable.en_chat_button_selector);
        else
            chatButton.setBackgroundResource(R.drawable.chat_button_selector);
        chatCustomIcon = false;
    }

    public void visible()
    {
        chatLay.setVisibility(View.VISIBLE);
    }

    /**
     * Builds rows for the chat list from the static messages list.
     */
    public class MyChatAdapter  extends ArrayAdapter<Mess>
    {
        private final Context context;
        private final ArrayList<Mess> mess;

        public MyChatAdapter(Context context, ArrayList<Mess> mess)
        {
            super(context, R.layout.msg_item, mess);
            this.context = context;
            this.mess = mess;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call, and convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.msg_item, parent, false);
            TextView T_time = (TextView) rowView.findViewById(R.id.textViewT);
            TextView T_fromto = (TextView) rowView.findViewById(R.id.textViewLOG);
            TextView T_mess = (TextView) rowView.findViewById(R.id.textViewGGG);
            // The time is formatted as hours, minutes and seconds in the default locale.
            T_time.setText(new SimpleDateFormat("HH:mm:ss").format(mess.get(position).getTime()) + " ");
            // Header color: broadcasts with sender id 1 or 2 are indigo; otherwise one's own
            // messages are dark gold. A message addressed to the own login then overrides both,
            // green for sender id 0 and dark red otherwise. Rows matching none of these keep the
            // layout color.
            if(mess.get(position).getTo().compareTo("all")==0&(mess.get(position).getFromID()==1||mess.get(position).getFromID()==2))
                T_fromto.setTextColor(Color.parseColor("#4B0082"));
            else
                if(mess.get(position).getFrom().trim().toLowerCase().replace("%", "").compareTo(Data.login.trim().toLowerCase())==0)
                    T_fromto.setTextColor(context.getResources().getColor(R.color.dark_gold));
            if(mess.get(position).getTo().trim().toLowerCase().compareTo(Data.login.trim().toLowerCase())==0)
            {

                if(mess.get(position).getFromID()==0)
                    T_fromto.setTextColor(Color.parseColor("#00FF21"));
                    else
                    T_fromto.setTextColor(Color.parseColor("#990000"));
            }

            ImageView IV_prem = (ImageView) rowView.findViewById(R.id.imageViewPREM);
            // Premium values 3, 2 and 1 pick the platinum, gold and plain badges; any other value
            // hides the badge.
            if(mess.get(position).getPrem()==3)
            {
                IV_prem.setBackgroundResource(R.drawable.round_of_premium_platinum);
                IV_prem.setVisibility(View.VISIBLE);
            }
            else
            if(mess.get(position).getPrem()==2)
            {
                IV_prem.setBackgroundResource(R.drawable.round_of_premium_gold);
                IV_prem.setVisibility(View.VISIBLE);
            }
            else
            if(mess.get(position).getPrem()==1)
            {
                IV_prem.setBackgroundResource(R.drawable.round_of_premium);
                IV_prem.setVisibility(View.VISIBLE);
            }
            else
                IV_prem.setVisibility(View.GONE);

            // Broadcasts show only the sender. Private messages show 'sender -> recipient', with
            // '%' stripped from the sender.
            if(mess.get(position).getTo().compareTo("all")==0)
                T_fromto.setText(mess.get(position).getFrom().replace("%",""));
            else
                T_fromto.setText(mess.get(position).getFrom().replace("%","")+" -> "+mess.get(position).getTo());
            T_mess.setText(mess.get(position).getText());

            return rowView;
        }
    }


    /**
     * Row adapter for the user list. showPondAndOnline shows the pond name and online dot, and is
     * used for the friends and ignore tabs.
     */
    public class UserListAdapter  extends ArrayAdapter<UserOnline>
    {
        private final Context context;
        private final ArrayList<UserOnline> users;
        private final boolean showPondAndOnline;

        public UserListAdapter(Context context, ArrayList<UserOnline> users, boolean showPondAndOnline)
        {
            super(context, R.layout.user_list_row, users);
            this.context = context;
            this.users = users;
            this.showPondAndOnline = showPondAndOnline;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflates a fresh row on every call, like the chat adapter.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.user_list_row, parent, false);
            TextView T_login = (TextView) rowView.findViewById(R.id.textViewULLOG);
            TextView T_other = (TextView) rowView.findViewById(R.id.textViewULOTHER);
            ImageView IV_fr = (ImageView) rowView.findViewById(R.id.imageViewULFR);
            ImageView IV_prem = (ImageView) rowView.findViewById(R.id.imageViewULPREM);
            ImageView IV_ban = (ImageView) rowView.findViewById(R.id.imageViewULBAN);
            ImageView IV_role = (ImageView) rowView.findViewById(R.id.imageViewULROLE);




            UserOnline u = users.get(position);
            if(showPondAndOnline)
            {
                T_other.setVisibility(View.VISIBLE);
                IV_fr.setVisibility(View.VISIBLE);
            }
            else {
                T_other.setVisibility(View.GONE);
                IV_fr.setVisibility(View.GONE);
            }
            // Roles 2 and 1 get their own icons; any other value gets the ordinary user icon.
            if(u.getRole()==2)
            {
                IV_role.setBackgroundResource(R.drawable.role_ad);
            }
            else
            if(u.getRole()==1)
            {
                IV_role.setBackgroundResource(R.drawable.role_mod);
            }
            else
                IV_role.setBackgroundResource(R.drawable.role_user);

            if(u.isOnline())
                IV_fr.setBackgroundResource(R.drawable.chat_user_list_on);
            else
                IV_fr.setBackgroundResource(R.drawable.chat_user_list_off);
            int pond = u.getPond();
            // Pond 0 shows '(0)' with no lookup.
            if(pond!=0) {
                int index = 0;
                int[] ids = context.getResources().getIntArray(R.array.ponds_id);
                String[] names_en = context.getResources().getStringArray(R.array.ponds_names_en);
                // Pond numbers in user data are one higher than the entries of ponds_id. The loop
                // finds the index of pond-1, and that index is used in ponds_names_en, so the two
                // arrays must stay parallel and in the same order. A pond missing from ponds_id
                // stops the loop at ids.length, the last name ("Unknown").
                for (int pid = pond - 1; index < ids.length && ids[index] != pid; index++) ;
                String tName = names_en[index];
                // Names longer than 5 characters are cut, so 'Riverside' shows '(River)'.
                if (tName.length() > 5)
                    tName = tName.substring(0, 5);
                T_other.setText("(" + tName + ")");
            }
            else
                T_other.setText("("+pond+")");

            // Levels 1 to 3 set the badge; any other value makes it INVISIBLE, which keeps its
            // space in the row.
            if(u.getPremium()==3)
            {
                IV_prem.setBackgroundResource(R.drawable.round_of_premium_platinum);
            }
            else
            if(u.getPremium()==2)
            {
                IV_prem.setBackgroundResource(R.drawable.round_of_premium_gold);
            }
            else
            if(u.getPremium()==1)
            {
                IV_prem.setBackgroundResource(R.drawable.round_of_premium);
            }
            else
                IV_prem.setVisibility(View.INVISIBLE);

            if(u.isBan())
            {
                // Only non-'ru' locales swap the ban drawable; 'ru' keeps the one from the layout.
                if(!Locale.getDefault().getLanguage().equals("ru"))
                   IV_ban.setBackgroundResource(R.drawable.en_chat_button_ban_selector);
                IV_ban.setVisibility(View.VISIBLE);
            }
            else
                IV_ban.setVisibility(View.GONE);

            T_login.setText(u.getLogin().trim());
            return rowView;
        }
    }
}
