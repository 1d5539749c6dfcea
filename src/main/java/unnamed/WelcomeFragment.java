package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eltevel.gamebooster.R;
import com.eltevel.gamebooster.ui.binding.firstinit.WizardActivity;

/** The wizard's first page: a welcome, and a button that goes on to the GFX check page. */
public final class WelcomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        view.findViewById(R.id.welcome_start_button).setOnClickListener(v -> {
            if (getActivity() instanceof WizardActivity) {
                ((WizardActivity) getActivity()).showPage(1);
            }
        });
        return view;
    }
}
