/*
 * Builds a settings screen from stored session values and keeps it matched to the login state.
 * onCreateView reads the saved flags, routes every row to one shared onClick switch, and shows the
 * premium row or the default-turnaround row depending on login and user type. onResume refreshes
 * the storage sizes and login labels each time the screen returns. A fingerprint toggle writes its
 * state to Memory only after checking the hardware and enrolled prints. Logout and default-TAT
 * changes run as asynchronous Retrofit calls whose success path clears or updates stored state and
 * restarts the activity stack, while dialing runs through the runtime permission flow and carries
 * the chosen number in PhoneNumber across round trips.
 */
package com.syrolia.itranscript360.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.syrolia.itranscript360.R;
import com.syrolia.itranscript360.activities.AboutUs;
import com.syrolia.itranscript360.activities.ChangePasswordActivity;
import com.syrolia.itranscript360.activities.HomeActivity;
import com.syrolia.itranscript360.activities.LoginActivity;
import com.syrolia.itranscript360.activities.NotificationListActivity;
import com.syrolia.itranscript360.activities.SplashActivity;
import com.syrolia.itranscript360.database.DBHelper;
import com.syrolia.itranscript360.retrofit.RetrofitAdapter;
import com.syrolia.itranscript360.retrofit.request_pojos.Profile_Request;
import com.syrolia.itranscript360.retrofit.response_pojos.Common_Response;
import com.syrolia.itranscript360.session.Memory;
import com.syrolia.itranscript360.utility.ApiErrorDialog;
import com.syrolia.itranscript360.utility.CommonClass;
import com.syrolia.itranscript360.utility.NoInternetConnectionDialog;
import com.syrolia.itranscript360.utility.ServerErrorDialog;
import com.syrolia.itranscript360.utility.iOSDialogFourButtons;
import com.syrolia.itranscript360.utility.iosDialogDefaultTAT;
import com.google.gson.Gson;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one switch in onClick handles every tappable row. Each
 * view registers this fragment as its listener in onCreateView.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener{
    private Context context;
    private CommonClass cc;
    private Memory memory;
    private boolean isLogin = false;
    /**
     * Binary unit sizes used by bytes2String. They are doubles so the divisions there give
     * fractions instead of truncating, e.g. 1536 / 1024.0 gives 1.5.
     */
    public static final double SPACE_KB = 1024;
    public static final double SPACE_MB = 1024 * SPACE_KB;
    public static final double SPACE_GB = 1024 * SPACE_MB;
    public static final double SPACE_TB = 1024 * SPACE_GB;
    /**
     * Copies of session values. They are loaded from Memory in onCreateView and loaded again in
     * labelDisable, so they can lag behind Memory until onResume runs.
     */
    private String access_token = "",email = "";
    private FingerprintManager fingerprintManager;
    private TextView tv_login_email,tv_login_date,tv_logout,tv_usedSizeFolder,tv_freeSpace,about_us_id,tv_download,tv_prime_member,tv_contactUs,
            tv_change_password,tv_abousUs, tv_privacy,tv_faq,txt_set_default_tat;
    /**
     * Number last chosen in the contact dialog. onRequestPermissionsResult and onActivityResult
     * redial it after a permission prompt or a visit to settings.
     */
    private String PhoneNumber = "",userType = "";
    /**
     * Login timestamp in epoch milliseconds. A value of 0 means nothing is stored, and it still
     * formats as the epoch instant.
     */
    private long last_dateTime = 0;
    private ToggleButton toggleButton_enableId;
    /**
     * Starting toggle state read from Memory. Later changes are written straight to Memory, not to
     * this field.
     */
    private boolean touch_enable_id = false;
    private Button btn_home_login,btn_home_create_account;
    private LinearLayout ll_download,ll_options,ll_login,ll_prime_member,ll_default_tat,ll_notification,ll_change_password;
    private View view_download_divider,view_prime_divider,view_divider_tat;
    private ImageView iv_next_download,iv_next_change_password;
    /**
     * Rebuilt on every callUser call and reused by onRequestPermissionsResult when it asks again.
     */
    public String[] permission_Call;
    /**
     * Request code matched in onRequestPermissionsResult. The trip to app settings uses its own
     * code, 300, which is matched in onActivityResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_PHONE_CALL = 1;
    /**
     * The app's folder at the external storage root, whose total size is shown as in use.
     */
    private String outputDir = "Itranscript360";
    private DBHelper mDatabase;
    /**
     * Bundle key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "4";

    /**
     * Factory that puts the section number into the arguments bundle. Arguments set this way
     * survive the framework recreating the fragment.
     */
    public static SettingsFragment newInstance(int sectionNumber) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads session values before inflating, so the toggle and labels start in their stored state.
     * It then binds every view, registers the click listener and picks the visible rows from the
     * login state and user type.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        context = getActivity();
        mDatabase = new DBHelper(context);
        cc = new CommonClass(getActivity());
        memory = new Memory(getActivity());
        // With the defaults, a missing key reads as logged out, with no token and user type
        // Individual.
        isLogin = memory.getBooleanKeyValue("isLogin", false);
        access_token = memory.getStringKeyValue("access_token", "");
        userType = memory.getStringKeyValue("userType", "Individual");
        email = memory.getStringKeyValue("email","");
        last_dateTime = memory.getLongValue("last_login_date_time",0);
        touch_enable_id = memory.getBooleanKeyValue("touch_enable_id", false);
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ll_default_tat= view.findViewById(R.id.ll_default_tat);
        ll_default_tat.setOnClickListener(this);
        txt_set_default_tat= view.findViewById(R.id.txt_set_default_tat);
        // Default turnaround in hours, or 48 when nothing is stored. The label reads, for example,
        // 48 TAT.
        int set_tat=memory.getIntValue(CommonClass.Parameters.SET_DEFAULT_TAT, 48);
        txt_set_default_tat.setText(set_tat+" TAT");
        txt_set_default_tat.setOnClickListener(this);
        view_divider_tat=view.findViewById(R.id.view_divider_tat);

        tv_login_email = view.findViewById(R.id.tv_login_email);
        tv_login_date = view.findViewById(R.id.tv_login_date);
        tv_logout = view.findViewById(R.id.tv_logout); tv_logout.setOnClickListener(this);
        about_us_id = view.findViewById(R.id.about_us_id); about_us_id.setText("Version 3.5");
        toggleButton_enableId=view.findViewById(R.id.toggleButton_enableId);
        // Set before the change listener is attached at the end of this method, so restoring the
        // stored state neither runs the fingerprint checks nor writes back to Memory.
        toggleButton_enableId.setChecked(touch_enable_id);
        view_prime_divider=view.findViewById(R.id.view_prime_divider);
        ll_prime_member=view.findViewById(R.id.ll_prime_member);
        tv_prime_member=view.findViewById(R.id.tv_prime_member); tv_prime_member.setOnClickListener(this);
        tv_download=view.findViewById(R.id.tv_download); tv_download.setOnClickListener(this);
        tv_privacy=view.findViewById(R.id.tv_privacy); tv_privacy.setOnClickListener(this);
        tv_contactUs=view.findViewById(R.id.tv_contactUs); tv_contactUs.setOnClickListener(this);
        tv_abousUs=view.findViewById(R.id.tv_abousUs); tv_abousUs.setOnClickListener(this);
        tv_faq=view.findViewById(R.id.tv_faq); tv_faq.setOnClickListener(this);
        view_download_divider=view.findViewById(R.id.view_download_divider);
        ll_options=view.findViewById(R.id.ll_options);
        ll_login=view.findViewById(R.id.ll_login);
        ll_notification=view.findViewById(R.id.ll_notification); ll_notification.setOnClickListener(this);
        ll_download=view.findViewById(R.id.ll_download); ll_download.setOnClickListener(this);
        ll_change_password=view.findViewById(R.id.ll_change_password); ll_change_password.setOnClickListener(this);
        tv_change_password=view.findViewById(R.id.tv_change_password); tv_change_password.setOnClickListener(this);
        iv_next_change_password=view.findViewById(R.id.iv_next_change_password); iv_next_change_password.setOnClickListener(this);

        // Button Login and Create Account
        btn_home_login = view.findViewById(R.id.btn_home_login); btn_home_login.setOnClickListener(this);
        btn_home_create_account = view.findViewById(R.id.btn_home_create_account); btn_home_create_account.setOnClickListener(this);

        tv_usedSizeFolder = view.findViewById(R.id.tv_usedSizeFolder);
        tv_freeSpace = view.findViewById(R.id.tv_freeSpace);
        // Needs tv_usedSizeFolder and tv_freeSpace, which are bound just above. onResume calls it
        // again to refresh the sizes.
        setUsedSizeLabel();
        iv_next_download = view.findViewById(R.id.iv_next_download);
        iv_next_download.setOnClickListener(this);
        // HIDE SHOW PRIME MEMBER IF USER LOGIN
        if(isLogin && userType.equalsIgnoreCase("Individual")){
            view_prime_divider.setVisibility(View.VISIBLE);
            ll_prime_member.setVisibility(View.VISIBLE);
            ll_default_tat.setVisibility(View.GONE);
            view_divider_tat.setVisibility(View.GONE);
        } else {
            view_prime_divider.setVisibility(View.GONE);
            ll_prime_member.setVisibility(View.GONE);
            if(isLogin && userType.equalsIgnoreCase("Contract")){
                ll_default_tat.setVisibility(View.VISIBLE);
                view_divider_tat.setVisibility(View.VISIBLE);
            }else{
                ll_default_tat.setVisibility(View.GONE);
                view_divider_tat.setVisibility(View.GONE);
            }
        }
        ll_download.setVisibility(View.VISIBLE); view_download_divider.setVisibility(View.VISIBLE);
        // Runs on every change of the checked state, including the setChecked(false) calls made
        // inside it. On API 23 and up such a re-entry lands in the unchecked branch and stores
        // false again.
        toggleButton_enableId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // FingerprintManager exists from API 23 (M). On older devices the toggle is always
                // forced off and false is stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(isChecked){
                        fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
                        if (!fingerprintManager.isHardwareDetected()) {
                            Toast.makeText(getActivity(), "Device doesn't support fingerprint authentication", Toast.LENGTH_LONG).show();
                            toggleButton_enableId.setChecked(false);
                            memory.setBooleanKeyValue("touch_enable_id",false);
                        }else if (!fingerprintManager.hasEnrolledFingerprints()) {
                            toggleButton_enableId.setChecked(false);
                            memory.setBooleanKeyValue("touch_enable_id",false);
                            Toast.makeText(getActivity(), "Register at least one fingerprint in Settings",Toast.LENGTH_LONG).show();
                            getActivity().startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 0);
                        }else {
                            memory.setBooleanKeyValue("touch_enable_id",true);
                        }
                    }else{
                        memory.setBooleanKeyValue("touch_enable_id",false);
                    }
                }else{
                    toggleButton_enableId.setChecked(false);
                    memory.setBooleanKeyValue("touch_enable_id",false);
                    Toast.makeText(getActivity(), "Device doesn't support fingerprint authentication", Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }

    // Get Free Internal Memory
    private String FreeInternalMemory() {
        return bytes2String(getAvailableInternalMemorySize());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Several ids share a case, so a row, its text and its arrow
        // behave the same.
        switch (v.getId()){
            case R.id.btn_home_login:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                // Zero animation resources make the login screen appear without a transition.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.tv_change_password:
            case R.id.iv_next_change_password:
            case R.id.ll_change_password:
                Intent intentChangePassword = new Intent(context, ChangePasswordActivity.class);
                startActivity(intentChangePassword);
                break;
            case R.id.btn_home_create_account:
                Intent intentCreateAccount = new Intent(getActivity(), LoginActivity.class);
                // Opens the same login screen as the login button, but with the isOpenCreate extra
                // set to true.
                intentCreateAccount.putExtra("isOpenCreate", true);
                startActivity(intentCreateAccount);
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.ll_default_tat:
            case R.id.txt_set_default_tat:
                callSetTATOption();
                break;
            // Open My Folder Click
            case R.id.tv_download:
            case R.id.ll_download:
            case R.id.iv_next_download:
                // HomeActivity.fragment1 is a static slot shared with the activity. A null slot
                // means the files fragment is not attached, so it is created, added to
                // your_placeholder1 under tag SOMETAG2 and shown.
                if(HomeActivity.fragment1 == null) {
                    HomeActivity.fragment1 = new MyFilesFragment();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    fragmentTransaction.add(R.id.your_placeholder1, HomeActivity.fragment1, "SOMETAG2");
                    fragmentTransaction.show(HomeActivity.fragment1);
                    fragmentTransaction.commit();
                }else{
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    // When it is already attached, a tap toggles it. A hidden fragment is shown; a
                    // visible one is removed and the slot is cleared, so the next tap adds a new
                    // instance instead of showing the old one.
                    if(HomeActivity.fragment1.isHidden()) {
                        fragmentTransaction.show(HomeActivity.fragment1);
                        fragmentTransaction.commit();
                    }else{
                        fragmentTransaction.remove(HomeActivity.fragment1);
                        fragmentTransaction.commit();
                        HomeActivity.fragment1 = null;
                    }
                }
                break;
            // Offer To Prime Member Click
            case R.id.tv_prime_member:
                sendPrimeMemberMail();
                break;
            // Privacy Policy click
            case R.id.tv_privacy:
                Intent intentPolicy = new Intent(context, AboutUs.class);
                // AboutUs picks its page from the pageType extra, which is Privacy here and
                // AboutUs or Faq in the cases below.
                intentPolicy.putExtra("pageType", "Privacy");
                startActivity(intentPolicy);
                break;
            // Contact Us Click
            case R.id.tv_contactUs:
                // ACTION_VIEW with a web URI opens the contact page in whichever app handles web
                // links.
                Intent intentContactUs = new Intent(Intent.ACTION_VIEW);
                intentContactUs.setData(Uri.parse("https://www.contact-site.example/web/ContactUs.aspx"));
                startActivity(intentContactUs);
                break;
                // Open About Us class
            case R.id.tv_abousUs:
                Intent intentAboutus = new Intent(context, AboutUs.class);
                intentAboutus.putExtra("pageType", "AboutUs");
                startActivity(intentAboutus);
                break;
            case R.id.tv_faq:
                Intent intentFaq = new Intent(context, AboutUs.class);
                intentFaq.putExtra("pageType", "Faq");
                startActivity(intentFaq);
                break;
            // Show Logout Dialog
            case R.id.tv_logout:
                showLogOutDialog(getActivity());
                break;
            case R.id.ll_notification:
                startActivity(new Intent(context, NotificationListActivity.class));
                break;
        }
    }

    // SEND MAIL FOR PRIME ACCOUNT
    private void sendPrimeMemberMail() {
        try {
            String msg = "Hello!\n\n" + "Here with a request to become a prime member." + "\n\n" +
                    "Find my detail as follow." + "\n" + "Email" + ": " + email + "\n"+ "Phone" + ": " + "" + "\n"+  "Organization" + ": " + "";
            // ACTION_SENDTO with a mailto URI restricts matching apps to email clients and fills
            // in the recipient.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "support@company.example", null));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Prime Member");
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(Intent.createChooser(intent, "Send Email"));
        }catch (Exception ex){

        }
    }

    // contact us
    private void contactUs() {
        final iOSDialogFourButtons iOSDialog = new iOSDialogFourButtons(context);
        iOSDialog.setTITLEvisiblity(View.VISIBLE);
        iOSDialog.setTitle("Contact Us");
        iOSDialog.setSubTitlevisiblity(View.GONE);
        iOSDialog.setOneButtonLabel("Call USA +15550100001");
        iOSDialog.setTwoButtonLabel("Call UK +445550100002");
        iOSDialog.setThreeButtonLabel("Call India +915550100003");
        iOSDialog.setFourButtonLabel("Email");
        iOSDialog.setNegativeLabel("Cancel");
        iOSDialog.setBoldOneButtonLabel(false);
        iOSDialog.setBoldTwoButtonLabel(false);
        iOSDialog.setBoldThreeButtonLabel(false);
        iOSDialog.setBoldFourButtonLabel(false);
        iOSDialog.setBoldNegativeLabel(true);
        iOSDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
            }
        });
        iOSDialog.setOneButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                callUser("+15550100001");
                PhoneNumber = "+15550100001";
            }
        });
        iOSDialog.setTwoButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                callUser("+445550100002");
                PhoneNumber = "+445550100002";
            }
        });

        iOSDialog.show();
        iOSDialog.setThreeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                callUser("+915550100003");
                PhoneNumber = "+915550100003";
            }
        });
        iOSDialog.setFourButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                // The email option sends ACTION_SENDTO with a mailto URI directly, without a
                // chooser.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:info@company.example"));
                startActivity(intent);
            }
        });
    }

    // DIAL A USER
    private void callUser(String PhoneNumber) {
        permission_Call = new String[] {Manifest.permission.CALL_PHONE};
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is required.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+PhoneNumber));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    requestPermissions(permission_Call, MY_PERMISSIONS_REQUEST_PHONE_CALL);
                }else{
                    requestPermissions(permission_Call, MY_PERMISSIONS_REQUEST_PHONE_CALL);
                }
            }else if (permissionCheck == PackageManager.PERMISSION_GRANTED){
                startActivity(callIntent);
            }
        }else {
            startActivity(callIntent);
        }
    }

    // Get available internal memory
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    // SET USED SIZE LABEL
    public void setUsedSizeLabel() {
        // UsedMemoery returns N/A rather than null when the folder is missing or unreadable, so
        // the label then reads In Use N/A.
        String UsedSize = UsedMemoery(context);
        if (UsedSize != null) {
            tv_usedSizeFolder.setText("In Use " + UsedSize);
        }
        String freeSize = FreeInternalMemory();
        if(freeSize != null){
            tv_freeSpace.setText("Free " + freeSize);
        }
    }

    // FIND USED MEMORY OF THE APP FOLDER
    public String UsedMemoery(Context context) {
        String usedSize = "N/A";
        try {
            File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + outputDir);
            if (sdCard.exists()) {
                usedSize = bytes2String(browseFiles(sdCard));
            }
        } catch (Exception e) {
        }
        return usedSize;
    }

    // BYTES TO STRING
    public static String bytes2String(long sizeInBytes) {
        NumberFormat nf = new DecimalFormat();
        nf.setMaximumFractionDigits(2);
        try {
            if (sizeInBytes == 0) {
                return "Zero KB";
            } else if (sizeInBytes < SPACE_MB) {
                return nf.format(sizeInBytes / SPACE_KB) + " KB";
            } else if (sizeInBytes < SPACE_GB) {
                return nf.format(sizeInBytes / SPACE_MB) + " MB";
            } else if (sizeInBytes < SPACE_TB) {
                return nf.format(sizeInBytes / SPACE_GB) + " GB";
            } else {
                return nf.format(sizeInBytes / SPACE_TB) + " TB";
            }
        } catch (Exception e) {
            return sizeInBytes + " KB";
        }
    }

    // RECURSIVE LOGIC TO FIND USED MEMORY
    private long browseFiles(File dir) {
        long used = 0;
        try {
            long total = 0;
            for (File file : dir.listFiles()) {
                total += file.length();
                if (file.isDirectory()) {
                    total += browseFiles(file);
                }
            }
            used = total;
        } catch (Exception ex) {

        }
        return used;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_PHONE_CALL:
                // An empty grantResults array, which happens when the request is interrupted,
                // falls through to the denial branches.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callUser(PhoneNumber);
                }else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                    requestPermissions(permission_Call,MY_PERMISSIONS_REQUEST_PHONE_CALL);
                }else {
                    goToSettings("Allow Call Permission",300);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /*DIALOG FOR SETTINGS DIRECT*/
    private void goToSettings(String permissionName,final int REQUEST_CODE) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
        alertbox.setTitle("App Permission");
        alertbox.setMessage("This app needs " + permissionName + " permission.");
        alertbox.setPositiveButton("Grant",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        // Started on the activity rather than the fragment, so the result is
                        // delivered to the activity with REQUEST_CODE unchanged.
                        getActivity().startActivityForResult(myAppSettings, REQUEST_CODE);
                    }
                });
        alertbox.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertbox.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 300){
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                callUser(PhoneNumber);
            } else {
                goToSettings("Allow Call Permission",300);
            }
        }else if(requestCode ==0 ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    Toast.makeText(getActivity(), "Register at least one fingerprint in Settings",Toast.LENGTH_LONG).show();
                    memory.setBooleanKeyValue("touch_enable_id",false);
                } else {
                    // Checking the toggle fires its listener, which checks hardware and enrollment
                    // again and stores true itself. The explicit write below stores the same
                    // value.
                    toggleButton_enableId.setChecked(true);
                    memory.setBooleanKeyValue("touch_enable_id",true);
                }
            }
        }
    }

    // show logout confirmation dialog
    public void showLogOutDialog(final Activity activity) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialog.setContentView(R.layout.dialog_log_out_user);
                        dialog.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        // Not cancelable, so back and outside taps do nothing and only Yes or No
                        // close it.
                        dialog.setCancelable(false);

                        // BUTTON YES
                        final Button btn_yes = dialog.findViewById(R.id.btn_yes);
                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Yes closes the confirmation before the logout request starts, so
                                // the progress dialog shown by callApiForLogOutUser is not stacked
                                // under it.
                                CommonClass.bounceAnimation(getActivity(),btn_yes);
                                dialog.dismiss();
                                callApiForLogOutUser();
                            }
                        });

                        // BUTTON NO
                        final Button btn_no = dialog.findViewById(R.id.btn_no);
                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonClass.bounceAnimation(getActivity(),btn_no);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } catch (NullPointerException e) {
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Runs every time the fragment resumes, such as after returning from LoginActivity, so
        // sizes and login labels reflect changes made elsewhere.
        super.onResume();
        setUsedSizeLabel();
        labelDisable();
    }

    /**
     * Reads the session values from Memory again and switches between the logged-out panel
     * (ll_login) and the block holding the logout link, email and login time. The logged-out panel
     * shows only when isLogin is false and the token is empty; either one alone keeps the
     * logged-in layout.
     */
    private void labelDisable() {
        isLogin = memory.getBooleanKeyValue("isLogin", false);
        access_token = memory.getStringKeyValue("access_token", "");
        email = memory.getStringKeyValue("email",""); last_dateTime = memory.getLongValue("last_login_date_time",0);
        tv_login_email.setText("Login by: " + email);
        try {
            // Joins the MMM dd, yyyy date and the hh.mm a time with a space. Both helpers catch
            // their own errors and return empty text.
            String date = getDateMMMMMDDYYYY(last_dateTime) + " " + getTIMEHHSSAMPM(last_dateTime);
            tv_login_date.setText("Login time: " + date);
        } catch (Exception ex) {
            tv_login_date.setText("Login time: " + "");
        }
        if(!isLogin && access_token.length()==0){
            tv_logout.setVisibility(View.GONE); tv_login_email.setVisibility(View.GONE); tv_login_date.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
        }else{
            tv_logout.setVisibility(View.VISIBLE); tv_login_email.setVisibility(View.VISIBLE); tv_login_date.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the stored first and last names with the chosen TAT hours to Login/UpdateUser using
     * the access token. Only a successful reply stores the TAT locally, updates the label and
     * restarts HomeActivity, so a failed call leaves the old default in place.
     */
    private void callApiForUpdateUserProfile(final int tat) {
        if (CommonClass.isNetAvailable(context)) {
            cc.showProgressDialog("Please wait...", getActivity());
            String firstname=memory.getStringKeyValue("first_name", "");
            String lastname=memory.getStringKeyValue("last_name", "");
            Profile_Request upProfile=new Profile_Request(firstname,lastname,tat);
            Call<Common_Response> updateCall = RetrofitAdapter.getItranscript360Services(getActivity()).updateUserProfile(cc.apiBaseURLFind(context) + "Login/UpdateUser", access_token,upProfile);
            updateCall.enqueue(new Callback<Common_Response>() {
                @Override
                public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {
                    cc.cancelProgressDialog(getActivity());
                    int responseCode = response.code();
                    // Retrofit gives a null body for non-2xx responses, so those replies reach the
                    // generic server error dialog, not the one showing responseCode.
                    Common_Response jsonResponse = response.body();
                    if (jsonResponse != null) {
                        // Serializes the body with Gson and parses it into a JSONObject to see
                        // which fields are null. It then fills defaults: an empty Message,
                        // Response failed as the error text, and Supress false. JSONObject.isNull
                        // is also true for a key that is absent.
                        Gson gson = new Gson();
                        String stringObject = gson.toJson(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(stringObject);
                            if (!jsonObject.isNull("Message")) {
                                jsonResponse.setMessage(jsonObject.getString("Message"));
                            } else {
                                jsonResponse.setMessage("");
                            }
                            if (!jsonObject.isNull("ErrorMessage")) {
                                jsonResponse.setErrormessage(jsonObject.getString("ErrorMessage"));
                            } else {
                                jsonResponse.setErrormessage("Response failed");
                            }
                            if (!jsonObject.isNull("Supress")) {
                                jsonResponse.setSupress(jsonObject.getBoolean("Supress"));
                            } else {
                                jsonResponse.setSupress(false);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            jsonResponse.setMessage("");
                            jsonResponse.setErrormessage("Response failed");
                            jsonResponse.setSupress(false);
                        }
                        // Success needs both a non-empty Message and exactly status 200. For
                        // example, a 201 that carries a message still shows the error dialog with
                        // the ErrorMessage text.
                        if (jsonResponse.getMessage().length() != 0 && responseCode == 200) {
                            memory.setIntKeyValue(CommonClass.Parameters.SET_DEFAULT_TAT, tat);
                            // Reads back the value just stored to build the label, so the label
                            // always matches Memory.
                            int set_tat=memory.getIntValue(CommonClass.Parameters.SET_DEFAULT_TAT, 48);
                            txt_set_default_tat.setText(set_tat + " TAT");
                            // A screen left before the answer has no activity: the default is
                            // stored, but nothing is shown or restarted.
                            if (!isAdded()) return;
                            Toast.makeText(getActivity(), jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intentlog = new Intent(getActivity(), HomeActivity.class);
                            // NEW_TASK together with CLEAR_TASK drops the current stack, so
                            // HomeActivity starts fresh and picks up the new default.
                            intentlog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intentlog);
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            if (!isAdded()) return;
                            final ApiErrorDialog dialogServerError = new ApiErrorDialog(getActivity(), responseCode);
                            dialogServerError.setButtonLabel("OK");
                            dialogServerError.setSubtitle(jsonResponse.getErrormessage());
                            dialogServerError.setTryAgainButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogServerError.dismiss();
                                }
                            });
                            dialogServerError.show();
                        }
                    } else {
                        if (!isAdded()) return;
                        final ServerErrorDialog serverError = new ServerErrorDialog(getActivity());
                        serverError.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                serverError.dismiss();
                            }
                        });
                        serverError.show();
                    }
                }
                @Override
                public void onFailure(Call<Common_Response> call, Throwable t) {
                    // Network or conversion failures dismiss the progress dialog and show the
                    // generic server error; nothing stored changes.
                    cc.cancelProgressDialog(getActivity());
                    if (!isAdded()) return;
                    final ServerErrorDialog serverError = new ServerErrorDialog(getActivity());
                    serverError.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serverError.dismiss();
                        }
                    });
                    serverError.show();
                }
            });
        } else {
            // Code 500 has no retry branch in showNoInternetDialog, so Try Again there only closes
            // the dialog once online.
            showNoInternetDialog(getActivity(), 500);
        }
    }


    /**
     * Posts the access token to Login/Logout. A 200 reply with a non-empty Message clears stored
     * login data, removes the local database table, deletes the saved document and voice files,
     * and restarts at SplashActivity with a cleared task. Any other outcome leaves the session
     * untouched and shows an error dialog.
     */
    private void callApiForLogOutUser() {
        if (CommonClass.isNetAvailable(context)) {
            cc.showProgressDialog("Please wait...", getActivity());
            Call<Common_Response> logoutCall = RetrofitAdapter.getItranscript360Services(getActivity()).userLogout(cc.apiBaseURLFind(context) + "Login/Logout", access_token);
            logoutCall.enqueue(new Callback<Common_Response>() {
                @Override
                public void onResponse(Call<Common_Response> call, Response<Common_Response> response) {
                    cc.cancelProgressDialog(getActivity());
                    int responseCode = response.code();
                    Common_Response jsonResponse = response.body();
                    if (jsonResponse != null) {
                        Gson gson = new Gson();
                        // Same Gson-to-JSONObject step as the profile update. Missing fields
                        // become an empty Message and the error text Response failed.
                        String stringObject = gson.toJson(response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(stringObject);
                            if (!jsonObject.isNull("Message")) {
                                jsonResponse.setMessage(jsonObject.getString("Message"));
                            } else {
                                jsonResponse.setMessage("");
                            }
                            if (!jsonObject.isNull("ErrorMessage")) {
                                jsonResponse.setErrormessage(jsonObject.getString("ErrorMessage"));
                            } else {
                                jsonResponse.setErrormessage("Response failed");
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            jsonResponse.setMessage("");
                            jsonResponse.setErrormessage("Response failed");
                        }
                        if (jsonResponse.getMessage().length() != 0 && responseCode == 200) {
                            // Login data is cleared first, so labelDisable below sees the
                            // logged-out state before the activity is replaced.
                            memory.clearLoginData();
                            mDatabase.removeDatabaseTable();
                            try {
                                // Deletes only the direct children of each folder. A non-empty
                                // subfolder stays because File.delete fails on non-empty
                                // directories. Missing storage or other exceptions are swallowed
                                // so logout still completes.
                                File dir = new File(Environment.getExternalStorageDirectory() + "/Itranscript360/DocumentFile");
                                if (dir.exists() && dir.isDirectory()) {
                                    String[] children = dir.list();
                                    for (int i = 0; i < children.length; i++) {
                                        new File(dir, children[i]).delete();
                                    }
                                }

                                File dir_voice = new File(Environment.getExternalStorageDirectory() + "/Itranscript360/VoiceFile");
                                if (dir_voice.exists() && dir_voice.isDirectory()) {
                                    String[] children = dir_voice.list();
                                    for (int i = 0; i < children.length; i++) {
                                        new File(dir_voice, children[i]).delete();
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // A screen left before the answer has no activity: the session is
                            // ended all the same, but nothing is shown or restarted.
                            if (!isAdded()) return;
                            Toast.makeText(getActivity(), jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            labelDisable();
                            Intent intentlog = new Intent(getActivity(), SplashActivity.class);
                            intentlog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intentlog);
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        } else {
                            if (!isAdded()) return;
                            final ApiErrorDialog dialogServerError = new ApiErrorDialog(getActivity(), responseCode);
                            dialogServerError.setButtonLabel("OK");
                            dialogServerError.setSubtitle(jsonResponse.getErrormessage());
                            dialogServerError.setTryAgainButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogServerError.dismiss();
                                }
                            });
                            dialogServerError.show();
                        }
                    } else {
                        if (!isAdded()) return;
                        final ServerErrorDialog serverError = new ServerErrorDialog(getActivity());
                        serverError.setTryAgainButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                serverError.dismiss();
                            }
                        });
                        serverError.show();
                    }
                }

                @Override
                public void onFailure(Call<Common_Response> call, Throwable t) {
                    cc.cancelProgressDialog(getActivity());
                    if (!isAdded()) return;
                    final ServerErrorDialog serverError = new ServerErrorDialog(getActivity());
                    serverError.setTryAgainButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            serverError.dismiss();
                        }
                    });
                    serverError.show();
                }
            });
        } else {
            showNoInternetDialog(getActivity(), 100);
        }
    }

    // Delete directory and all file in directory
    private boolean deleteDirectory(File directory) {
        if (directory.exists()) {
            File[] files = directory.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (directory.delete());
    }

    // Delete file if exists
    private void deleteIfExists(File newFile) {
        if (newFile != null && newFile.exists()) {
            newFile.delete();
        }
    }

    // show no internet dialog; request code 100 retries the logout call
    public void showNoInternetDialog(final Activity activity, final int requestCode) {
        // When still offline, Try Again shakes the dialog and then dismisses it without retrying.
        final NoInternetConnectionDialog noInternetDialog = new NoInternetConnectionDialog(activity);
        noInternetDialog.setTryAgainButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonClass.isNetAvailable(activity)) {
                    noInternetDialog.dismiss();
                    if (requestCode == 100) {
                        callApiForLogOutUser();
                    }
                } else {
                    noInternetDialog.setShakeAnimation();
                    noInternetDialog.dismiss();
                }
            }
        });
        noInternetDialog.show();
    }

    // GET DATE MMM DD YYYY
    public String getDateMMMMMDDYYYY(long milliSeconds){
        try {
            SimpleDateFormat formatterDD = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            return formatterDD.format(calendar.getTime());
        } catch (Exception ex) {
            return "";
        }
    }

    // GET TIME hh.mm a
    public String getTIMEHHSSAMPM(long milliSeconds){
        try {
            SimpleDateFormat formatterTime = new SimpleDateFormat("hh.mm a", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            return formatterTime.format(calendar.getTime());
        } catch (Exception ex) {
            return "";

        }
    }

    // CALL SET TAT OPTION
    private void callSetTATOption() {
        final iosDialogDefaultTAT iOSDialog = new iosDialogDefaultTAT(context);
        iOSDialog.setTITLEvisiblity(View.VISIBLE);
        iOSDialog.setTitle("Set Default TAT");
        iOSDialog.setSubTitlevisiblity(View.VISIBLE);
        iOSDialog.setSubtitle("Please set default TAT option.");
        iOSDialog.setOneButtonLabel("6 Hr. TAT");
        iOSDialog.setTwoButtonLabel("12 Hr. TAT");
        iOSDialog.setThreeButtonLabel("24 Hr. TAT");
        iOSDialog.setFourButtonLabel("48 Hr. TAT");
        iOSDialog.setNegativeLabel("Cancel");
        iOSDialog.setBoldOneButtonLabel(false);
        iOSDialog.setBoldTwoButtonLabel(false);
        iOSDialog.setBoldThreeButtonLabel(false);
        iOSDialog.setBoldFourButtonLabel(false);
        iOSDialog.setBoldNegativeLabel(true);
        iOSDialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
            }
        });
        // Uses the same default of 48 as onCreateView. A stored value other than the four choices
        // leaves no option marked.
        int set_tat=memory.getIntValue(CommonClass.Parameters.SET_DEFAULT_TAT, 48);
        if(set_tat==6)
            iOSDialog.setImageSelectOnevisiblity(View.VISIBLE);
        else if(set_tat==12)
            iOSDialog.setImageSelecTwovisiblity(View.VISIBLE);
        else if(set_tat==24)
            iOSDialog.setImageSelecThreevisiblity(View.VISIBLE);
        else if(set_tat==48)
            iOSDialog.setImageSelecFourvisiblity(View.VISIBLE);

        iOSDialog.setOneButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                callApiForUpdateUserProfile(6);
            }
        });
        iOSDialog.setTwoButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                callApiForUpdateUserProfile(12);
            }
        });
        iOSDialog.setThreeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                callApiForUpdateUserProfile(24);
            }
        });
        iOSDialog.setFourButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iOSDialog.dismiss();
                callApiForUpdateUserProfile(48);
            }
        });
        iOSDialog.show();
    }
}
