/*
 * Lists one tab's cards. newInstance stores the two filter codes as fragment arguments, initData
 * sends them to getCards, and the reply fills the cards list that the inner CardAdapter reads. The
 * request is bound to this fragment's lifecycle. An error code or null data leaves the list empty
 * and shows the empty view instead.
 */
package com.peldevik.formatconverter.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldevik.formatconverter.R;
import com.peldevik.formatconverter.binding2.FragmentCardPackageTabBinding;
import com.peldevik.formatconverter.util.DateUtils;
import com.zalrotia.adcommon.app.ApiService;
import com.zalrotia.adcommon.base.BaseFragment;
import com.zalrotia.adcommon.base.BaseViewModel;
import com.zalrotia.adcommon.http.net.NetWorkSubscriber;
import com.zalrotia.adcommon.http.util.RetrofitClient;
import com.zalrotia.adcommon.http.util.RxUtils;
import com.zalrotia.adcommon.login.CardKeysModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the card package: the user's cards of a type (0 coupons, 1 experience cards, 2 every
 * kind) in a record state (0 held, 1 used, 2 expired), as the backend lists them.
 */
public class CardFragment extends BaseFragment<FragmentCardPackageTabBinding, BaseViewModel> {

    /**
     * Argument keys. newInstance writes them and initData reads them, so both sides must go
     * through these constants.
     */
    private static final String TYPE = "type";

    private static final String RECORD_TYPE = "recordType";

    /**
     * The one list shared by onSuccess and CardAdapter. It is cleared and refilled in place, so
     * the adapter always reads the same object.
     */
    private final List<CardKeysModel.DataBean> cards = new ArrayList<>();

    /**
     * The system keeps a fragment's arguments when it re-creates the fragment, but not constructor
     * values, which is why the filters go into a Bundle.
     */
    public static CardFragment newInstance(int type, int recordType) {
        CardFragment fragment = new CardFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(TYPE, type);
        arguments.putInt(RECORD_TYPE, recordType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_card_package_tab;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initData() {
        super.initData();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(new CardAdapter());
        // Fetches once per initData; nothing here retries the request or refreshes the list later.
        RetrofitClient.getInstance().create(ApiService.class)
                .getCards(getArguments().getInt(TYPE), getArguments().getInt(RECORD_TYPE))
                .compose(RxUtils.<CardKeysModel>schedulersTransformer())
                .compose(RxUtils.<CardKeysModel>bindToLifecycle(this))
                .subscribe(new NetWorkSubscriber<CardKeysModel>() {
                    @Override
                    protected void onSuccess(CardKeysModel model) {
                        // Clearing first means a reply with a non-200 code or null data shows the
                        // empty view rather than cards from before.
                        cards.clear();
                        if (model.getCode() == 200 && model.getData() != null) {
                            cards.addAll(model.getData());
                        }
                        // A full refresh, since any part of the list may have changed.
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                        binding.cardEmpty.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected Dialog showDialog() {
                        // Returns no dialog, so the subscriber has none to show while the request
                        // runs.
                        return null;
                    }
                });
    }

    private class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An empty anonymous ViewHolder is enough, because onBindViewHolder looks its views up
            // by id on every bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CardKeysModel.DataBean card = cards.get(position);
            TextView name = holder.itemView.findViewById(R.id.card_name);
            // Card type 1 shows only the amount; any other type shows the minimum spend and the
            // amount through the coupon string. The created time below is turned into a string
            // before DateUtils formats it with dateFormatPattern.
            if (card.getCardType() == 1) {
                name.setText(getString(R.string.card_experience_name, card.getAmount()));
            } else {
                name.setText(getString(R.string.card_coupon_name, card.getMinPoint(), card.getAmount()));
            }
            ((TextView) holder.itemView.findViewById(R.id.card_time)).setText(getString(R.string.card_created_time,
                    DateUtils.formatTimestamp(String.valueOf(card.getCreatedTime()), DateUtils.dateFormatPattern)));
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }
    }

    @Override
    public boolean isShowBannerAd() {
        return false;
    }

    @Override
    public boolean isShowNativeAd() {
        return false;
    }

    @Override
    public boolean isShowVerticllAndStimulateAd() {
        return false;
    }

    @Override
    public void onRewardSuccess() {
    }

    @Override
    public void onRewardGranted() {
    }
}
