// Shared page helpers; nothing to run on a plain page.
