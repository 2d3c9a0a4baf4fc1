/*
 * Shows the twelve zodiac signs as a list, marks the one passed in under the "zodiac" argument,
 * and returns the user's new pick to the hosting activity. The Bundle onCreate reads the argument
 * first; the view onCreate then fills the list through initDatas before attaching the adapter. The
 * adapter compares each row's value with the shared field zodiac to show or hide a selection
 * image. A tap stores the new value and finishes the activity, setting RESULT_OK with the value as
 * an extra only when it differs from the previous one.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class ChangeZodiacFragment extends BaseFragment {

    private RecyclerView rv_zodiac;
    private MyAdapter adapter;
    private CommonTitle commonTitle;
    private List<Zodiacs> zodiacs;
    /**
     * The selected sign's bare value. It starts as the argument, is read by every bind, and is
     * replaced on tap.
     */
    private String zodiac;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing "zodiac" key yields "", which equals no
        // row's value, so no row starts marked.
        zodiac = getArguments().getString("zodiac", "");
    }

    @Override
    protected void onCreate(View contentView) {
        // Must run before setAdapter so getItemCount never sees a null list.
        initDatas();
        commonTitle = contentView.findViewById(R.id.commonTitle);
        rv_zodiac = contentView.findViewById(R.id.rv_zodiac);
        adapter = new MyAdapter();
        rv_zodiac.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_zodiac.setAdapter(adapter);
    }

    /**
     * Rows are added in calendar order starting from 水瓶座. The label carries the date range shown
     * on screen, while the value is the bare sign name that is compared and sent back.
     */
    private void initDatas() {
        zodiacs = new ArrayList<>();

        Zodiacs zodiacsA = new Zodiacs();
        zodiacsA.setZodiacsLable("水瓶座（01.20~02.18）");
        zodiacsA.setZodiacsValue("水瓶座");
        zodiacs.add(zodiacsA);

        Zodiacs zodiacsB = new Zodiacs();
        zodiacsB.setZodiacsLable("双鱼座（02.19~03.20）");
        zodiacsB.setZodiacsValue("双鱼座");
        zodiacs.add(zodiacsB);

        Zodiacs zodiacsC = new Zodiacs();
        zodiacsC.setZodiacsLable("白羊座（03.21~04.19）");
        zodiacsC.setZodiacsValue("白羊座");
        zodiacs.add(zodiacsC);

        Zodiacs zodiacsD = new Zodiacs();
        zodiacsD.setZodiacsLable("金牛座（04.20~05.20）");
        zodiacsD.setZodiacsValue("金牛座");
        zodiacs.add(zodiacsD);

        Zodiacs zodiacsE = new Zodiacs();
        zodiacsE.setZodiacsLable("双子座（05.21~06.21）");
        zodiacsE.setZodiacsValue("双子座");
        zodiacs.add(zodiacsE);

        Zodiacs zodiacsF = new Zodiacs();
        zodiacsF.setZodiacsLable("巨蟹座（06.22~07.22）");
        zodiacsF.setZodiacsValue("巨蟹座");
        zodiacs.add(zodiacsF);

        Zodiacs zodiacsG = new Zodiacs();
        zodiacsG.setZodiacsLable("狮子座（07.23~08.22）");
        zodiacsG.setZodiacsValue("狮子座");
        zodiacs.add(zodiacsG);

        Zodiacs zodiacsH = new Zodiacs();
        zodiacsH.setZodiacsLable("处女座（08.23~09.22）");
        zodiacsH.setZodiacsValue("处女座");
        zodiacs.add(zodiacsH);

        Zodiacs zodiacsI = new Zodiacs();
        zodiacsI.setZodiacsLable("天秤座（09.23~10.23）");
        zodiacsI.setZodiacsValue("天秤座");
        zodiacs.add(zodiacsI);

        Zodiacs zodiacsJ = new Zodiacs();
        zodiacsJ.setZodiacsLable("天蝎座（10.24~11.22）");
        zodiacsJ.setZodiacsValue("天蝎座");
        zodiacs.add(zodiacsJ);

        Zodiacs zodiacsK = new Zodiacs();
        zodiacsK.setZodiacsLable("射手座（11.23~12.21）");
        zodiacsK.setZodiacsValue("射手座");
        zodiacs.add(zodiacsK);

        Zodiacs zodiacsL = new Zodiacs();
        zodiacsL.setZodiacsLable("摩羯座（12.22~01.19）");
        zodiacsL.setZodiacsValue("摩羯座");
        zodiacs.add(zodiacsL);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zodiac_select;
    }

    /**
     * One row: a display label plus the value matched against zodiac and returned as the result.
     */
    public class Zodiacs {
        private String zodiacsLable;
        private String zodiacsValue;

        public String getZodiacsLable() {
            return zodiacsLable;
        }

        public void setZodiacsLable(String zodiacsLable) {
            this.zodiacsLable = zodiacsLable;
        }

        public String getZodiacsValue() {
            return zodiacsValue;
        }

        public void setZodiacsValue(String zodiacsValue) {
            this.zodiacsValue = zodiacsValue;
        }
    }


    class MyAdapter extends RecyclerView.Adapter<ComRvHolder> {

        @NonNull
        @Override
        public ComRvHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_select_zodiac,
                    viewGroup, false);
            return new ComRvHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ComRvHolder comRvHolder, final int i) {
            // Reads the field directly instead of the getter; the value is the same.
            comRvHolder.setTvContent(R.id.tv_zodiac, zodiacs.get(i).zodiacsLable);
            // Row values are never null, so calling equals on them is fine even when zodiac
            // differs.
            if (zodiacs.get(i).getZodiacsValue().equals(zodiac)) {
                comRvHolder.getV(R.id.iv_zodiac_select).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the image's space reserved in unmarked rows.
                comRvHolder.getV(R.id.iv_zodiac_select).setVisibility(View.INVISIBLE);
            }
            // The position i is final so the lambda can capture it; each tap passes that row's
            // value.
            comRvHolder.itemView.setOnClickListener(new DontDoubleClickListener(v ->
                    setSelectPosition(zodiacs.get(i).zodiacsValue)
            ));
        }

        @Override
        public int getItemCount() {
            return zodiacs.size();
        }

        /**
         * Example: opened with "白羊座", tapping 白羊座 leaves the old and new values equal, so the
         * activity just finishes with no result set. Tapping 金牛座 instead sets RESULT_OK with extra
         * "zodiac"="金牛座" and then finishes.
         */
        public void setSelectPosition(String value) {
            String oldSelected = zodiac;
            zodiac = value;
            // Redraws the marks from the new zodiac value before the screen closes.
            notifyDataSetChanged();
            // zodiac cannot be null here because the value always comes from a row.
            if (!zodiac.equals(oldSelected)) {
                Intent intent = new Intent();
                intent.putExtra("zodiac", zodiac);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else getActivity().finish();
        }

    }

}
