/*
 * Shows the user's stored grade (Globals.fieldNumber, a string) in a spinner and sends a changed
 * choice to the server. Spinner positions match field numbers: field i selects position i, and the
 * selected position is sent as the new field. After a successful change, the cached package and
 * category lists in Globals are cleared.
 */
package bralelix.com.puzzleino;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import bralelix.com.puzzleino.model.Data;
import bralelix.com.puzzleino.webService.APIInterface;
import bralelix.com.puzzleino.webService.APIclient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FieldActivity extends BaseActivity {
    private Button sign_in_button;
    private ProgressBar progressBar;
    Spinner gradeSpinner;
    /**
     * spinnerPosition follows the current selection, and fieldNumber is the value last confirmed;
     * submit compares the two.
     */
    private int spinnerPosition = 0, fieldNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field);
        progressBar = findViewById(R.id.progressbar);
        menu();
        viewTitlesActivity( getString(R.string.title_field_button));
        // Spinner Grade
        if (Globals.fieldNumber.matches("\\d+(?:\\.\\d+)?")) {
            fieldNumber = Integer.valueOf(Globals.fieldNumber);
            // Only 0 to 7 are accepted. For example, "3" selects item 3, while "9" resets to 0 and
            // shows the error toast.
            if (fieldNumber < 0 || fieldNumber > 7) {
                fieldNumber = 0;
                Toast.makeText(context, getString(R.string.field_error_message), Toast.LENGTH_LONG).show();
            }
        } else {
            fieldNumber = 0;
        }
        gradeSpinner = findViewById(R.id.gradeSpinner);
        ArrayAdapter<CharSequence> adapterGrade = ArrayAdapter.createFromResource(this,R.array.gradeSpinner_arrays, R.layout.spinner_item);
        adapterGrade.setDropDownViewResource(R.layout.spinner_dropdown_item);
        gradeSpinner.setAdapter(adapterGrade);
        gradeSpinner.setSelection(fieldNumber);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position);
                // The selection is only recorded here; the server is contacted when the submit
                // button is pressed.
                spinnerPosition= position;
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Submit button
        sign_in_button = (Button) findViewById(R.id.sign_in_button);
        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the field already saved shows a short notice and sends no request.
                if(fieldNumber==spinnerPosition){
                    Toast.makeText(context, "این پایه تحصیلی قبلا ثبت شده است.", Toast.LENGTH_SHORT).show();
                }else{
                    fieldCall();
                }
            }
        });
    }

    // Field change call
    private void fieldCall(){
        progressBar.setVisibility(View.VISIBLE);
        APIInterface apiService =  APIclient.getClient().create(APIInterface.class);
        // The spinner position is sent as a string together with the user's token.
        Call<Data> call = apiService.profileFieldChange(String.valueOf(spinnerPosition) ,Globals.token);
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Stores the field returned by the server and updates fieldNumber, so
                    // resubmitting the same choice is then blocked.
                    Globals.fieldNumber = response.body().field;
                    fieldNumber = spinnerPosition;
                    // Clears the cached lists so that no list from the previous field stays in
                    // Globals.
                    Globals.packagesFilmList=null;
                    Globals.packagesPdfList=null;
                    Globals.categoryList =null;
                    Toast.makeText(context, "پایه تحصیلی با موفقیت تغییر یافت.", Toast.LENGTH_SHORT).show();
                } else {
                    // On an error response, the previous field stays in effect.
                    Toast.makeText(getApplicationContext(), getString(R.string.error_call_register), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.toString(), Toast.LENGTH_LONG).show();
                Alert alert = new Alert(FieldActivity.this, getResources().getString(R.string.CheckTheInternetStatus_title),
                        getResources().getString(R.string.CheckTheInternetStatus_message),
                        getResources().getString(R.string.CheckTheInternetStatus_okButton),
                        getResources().getString(R.string.CheckTheInternetStatus_cancelButton));
            }
        });
    }

    @Override
    public void onBackPressed() {
        backButtonHandler();
    }
    public void backButtonHandler() {
        Intent intent = new Intent(context, MainActivity.class);
        this.startActivity(intent);
        // finish() closes this screen after MainActivity starts.
        finish();
    }
}
