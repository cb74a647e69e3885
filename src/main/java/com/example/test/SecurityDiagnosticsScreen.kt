/*
 * Builds a Compose screen that runs either a basic security diagnostic or stress tests from
 * CryptoManager and shows the returned text report. SecurityDiagnosticsScreen owns two states, a
 * report string and a running flag, and hands them to public click adapters, which wrap them in
 * setter lambdas for the private handlers. Each handler sets the flag, runs the CryptoManager call
 * on the IO dispatcher, then on the Main dispatcher writes the report before clearing the flag.
 * Both buttons read the same flag, so while one run is in progress neither button is enabled.
 */
package com.example.test

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  Экран диагностики безопасности.
 *
 * Запускает базовую диагностику и стресс-тесты, показывает отчёт.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SecurityDiagnosticsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope   = rememberCoroutineScope()
    // Holds the whole report text. Each finished run replaces it rather than appending to it, and
    // the prompt stays until the first run completes.
    val diagnosticsReport = remember { mutableStateOf("Нажмите кнопку для запуска диагностики...") }
    // Kept as the MutableState object because the click adapters need the state itself to write
    // to. isRunning below is the read-only view used by this composable.
    val isRunningState    = remember { mutableStateOf(false) }
    val isRunning         by isRunningState

    Column(
        modifier            = Modifier.fillMaxSize().background(Color(0xFF0D1238)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            title = {
                diagnosticsTitle()
            },
            navigationIcon = {
                renderBackButton(onBack)
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color(0xFF091A66)
            )
        )

        Column(
            modifier            = Modifier.fillMaxSize().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Enabled only while isRunning is false. The click handler sets the flag to true
            // before launching, so the following recomposition disables both buttons at once.
            Button(
                onClick  = { onBaseDiagnosticsClick(scope, isRunningState, context, diagnosticsReport) },
                modifier = Modifier.fillMaxWidth(),
                enabled  = !isRunning,
                colors   = ButtonDefaults.buttonColors(containerColor = Color(0xFF2481CC))
            ) {
                renderBaseDiagnosticsButtonLabel(isRunning)
            }

            Spacer(modifier = Modifier.height(8.dp))

            Button(
                onClick  = { onStressTestsClick(scope, isRunningState, context, diagnosticsReport) },
                modifier = Modifier.fillMaxWidth(),
                enabled  = !isRunning,
                colors   = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF6B6B))
            ) {
                renderStressTestsButtonLabel(isRunning)
            }

            Spacer(modifier = Modifier.height(16.dp))

            // weight(1f) gives the report panel the height left after the buttons and spacers in
            // this Column.
            Surface(
                modifier = Modifier.fillMaxSize().weight(1f),
                shape    = MaterialTheme.shapes.medium,
                color    = Color(0xFF141E4A)
            ) {
                // Passes the state itself, so its value is read inside renderReportText rather
                // than here.
                renderReportText(diagnosticsReport)
            }
        }
    }
}

@Composable
fun renderBackButton(onBack: () -> Unit) {
    // Calls onBack directly on tap and keeps no state of its own.
    IconButton(onClick = onBack,
        content = {
            backButtonIcon()
        }
    )
}

@Composable
fun backButtonIcon() {
    Icon(
        imageVector        = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Назад",
        tint               = Color.White
    )
}

private fun onStressTestsClick(
    scope: CoroutineScope,
    context: Context,
    onChangeRunning: (Boolean) -> Unit,
    onChangeResult: (result: String) -> Unit
) {
    // Set before the coroutine is launched, so the flag is already true when this call returns,
    // before the stress tests begin.
    onChangeRunning(true)
    // runStressTests runs on the IO dispatcher. The coroutine belongs to the screen's remembered
    // scope, so it is cancelled if the screen leaves composition.
    scope.launch(Dispatchers.IO) {
        val report = CryptoManager.runStressTests(context)
        // State is written back on Main. The report is set first and the flag is cleared after it,
        // so the buttons come back only once the new report is in place.
        withContext(Dispatchers.Main) {
            onChangeResult(report)
            onChangeRunning(false)
        }
    }
}

@Composable
private fun RowScope.renderStressTestsButtonLabel(running: Boolean) {
    Text(
        text     = if (running) "⏳ Выполняется..." else "💣 Стресс-тесты (должны провалиться)",
        fontSize = 16.sp
    )
}

@Composable
private fun renderReportText(report: String) {
    Text(
        text       = report,
        modifier   = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(12.dp),
        color      = Color(0xFFE0E6FF),
        fontSize   = 12.sp,
        fontFamily = FontFamily.Monospace,
        lineHeight = 18.sp
    )
}

/**
 * Same flow as onStressTestsClick, but it calls runSecurityDiagnostics. Callers supply setter
 * lambdas instead of states.
 */
private fun onBaseDiagnosticsClick(
    scope: CoroutineScope,
    context: Context,
    onChangeRunning: (Boolean) -> Unit,
    onChangeReport: (report: String) -> Unit
) {
    onChangeRunning(true)
    scope.launch(Dispatchers.IO) {
        val report = CryptoManager.runSecurityDiagnostics(context)
        withContext(Dispatchers.Main) {
            onChangeReport(report)
            onChangeRunning(false)
        }
    }
}

@Composable
private fun RowScope.renderBaseDiagnosticsButtonLabel(running: Boolean) {
    Text(
        text     = if (running) "⏳ Выполняется..." else "▶️ Базовая диагностика",
        fontSize = 16.sp
    )
}

@Composable
fun diagnosticsTitle() {
    Text(
        text       = "🔐 Диагностика безопасности",
        color      = Color.White,
        fontFamily = FontFamily.Monospace,
        fontSize   = 16.sp
    )
}

// The first state receives the running flag, and the second the finished report.
fun onBaseDiagnosticsClick(scope: CoroutineScope, isRunning: MutableState<Boolean>, context: Context, report: MutableState<String>) =
    onBaseDiagnosticsClick(scope, context, { isRunning.value = it }) { report.value = it }

/**
 * Adapter like onBaseDiagnosticsClick above: it wraps the two states in setter lambdas for the
 * private stress-test handler.
 */
fun onStressTestsClick(scope: CoroutineScope, isRunning: MutableState<Boolean>, context: Context, report: MutableState<String>) =
    onStressTestsClick(scope, context, { isRunning.value = it }) { report.value = it }

/**
 * Unwraps the state and forwards its current value to the String overload.
 */
@Composable
fun renderReportText(report: MutableState<String>) = renderReportText(report.value)

@Composable
fun recomposeSecurityDiagnosticsScreen(onBack: () -> Unit, changed: Int) = SecurityDiagnosticsScreen(onBack)
