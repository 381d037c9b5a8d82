# Translations that FWebLang.load reads: one line each, <langCode>:<source text>=<translation>
# A text with no line here is shown as the code wrote it.
en:시스템 에러=System error
en:시스템 데몬과 통신을 할 수 없습니다.=Cannot talk to the system daemon.
