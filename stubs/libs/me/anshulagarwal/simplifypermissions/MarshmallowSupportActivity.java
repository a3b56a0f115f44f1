// Stand-in for SimplifyPermissions (me.anshulagarwal.simplifypermissions): the base activity, adding nothing.
package me.anshulagarwal.simplifypermissions;

import android.support.v7.app.AppCompatActivity;

public class MarshmallowSupportActivity extends AppCompatActivity {
}
