/*
 * Renders one subject of a notes list as a lazy list item: a numbered chapter card with a note
 * count, a preview of its first two notes or all of them when expanded, and a toggle button.
 * Expansion is read from a shared SnapshotStateMap keyed by item index. The class only reads that
 * map and passes the index to onSeeMore. Note clicks forward the note's id, name, notes, paid flag
 * and purchased flag to onNoteSelected.
 */
package com.midalio.home.categories.newsecond

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import astra.composeapp.generated.resources.Res
import astra.composeapp.generated.resources.small_pdf
import com.selvario.components.button.secondary.SSecondaryButton
import com.selvario.models.home.SuggestedSubject
import dev.zalmemex.nepalidatepickerkmp.calendar_model.NepaliDateConverter
import dev.zalmemex.nepalidatepickerkmp.data.NepaliDateLocale
import org.jetbrains.compose.resources.painterResource

class NotesItemContent(
    private val subjects: List<SuggestedSubject>,
    private val expandedStates: SnapshotStateMap<Int, Boolean>,
    private val locale: NepaliDateLocale,
    private val onNoteSelected: (String, String, String, Boolean, Boolean) -> Unit,
    private val onSeeMore: (Int) -> Unit
) {
    /**
     * The index must lie within subjects, because subjects[index] throws for any other value; the
     * chapter number shown is index plus one.
     */
    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        val subject = subjects[index]
        // An index missing from the map reads as null, which is not equal to true, so subjects
        // start collapsed.
        val isSubjectExpanded = expandedStates[index] == true

        val noteSize = subject.notes?.size ?: 0
        ChapterWithContentCard(
            chapterNumber = index + 1,
            painter = painterResource(Res.drawable.small_pdf),
            title = subject.subjectName,
            subtitle = "$noteSize Notes",
            modifier = Modifier.padding(top = 24.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With five notes, the collapsed view shows two and the expanded view shows all
                // five; a null notes list renders no note cards.
                val notesToShow = if (isSubjectExpanded) subject.notes else subject.notes?.take(2)
                notesToShow?.forEach { note ->
                    val noteName = note.notesName ?: ""
                    // Keying remember on the note and the callback keeps the same click lambda
                    // across recompositions until either one changes.
                    val onNoteClick = remember(note, onNoteSelected) {
                        {
                            val noteId = note.id
                            // A note without an id or notes ignores clicks rather than reporting a
                            // selection.
                            val notes = note.notes
                            if (noteId != null && notes != null) {
                                onNoteSelected(noteId, noteName, notes, note.isPaid, note.isPurchased)
                            }
                        }
                    }
                    // The subtitle is a Nepali-calendar date only when uploadedAt is non-empty;
                    // otherwise it stays null.
                    val formattedDate = if (!note.uploadedAt.isNullOrEmpty()) {
                        NepaliDateConverter.convert(
                            NepaliDateConverter.parse(note.uploadedAt).date,
                            locale
                        )
                    } else null

                    NoteCardNew(
                        title = noteName,
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                        isPaid = note.isPaid,
                        isUnlocked = note.isPurchased,
                        subtitle = formattedDate,
                        label = note.description,
                        isOffline = note.isDownloaded,
                        isNew = note.isShowNew,
                        onClick = onNoteClick
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
            }

            val totalNotes = subject.notes?.size ?: 0
            // The toggle appears only when notes exceed the two-item preview; with exactly two
            // notes, nothing is hidden, so no button is shown.
            if (totalNotes > 2) {
                val buttonText = if (isSubjectExpanded) "See less notes" else "See more notes"
                // The lambda is remembered per index, so the button keeps one click handler for
                // this item until the index or the callback changes.
                val onSeeMoreClick = remember(index, onSeeMore) {
                    { onSeeMore(index) }
                }
                SSecondaryButton(
                    text = buttonText,
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .height(38.dp)
                        .fillMaxWidth(),
                    textColor = MaterialTheme.colorScheme.primary,
                    onClick = onSeeMoreClick
                )
            }
        }
    }
}
